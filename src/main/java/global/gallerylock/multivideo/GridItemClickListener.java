/*
 * Toggles one grid item's selection when its check button is clicked and keeps the adapter's
 * selectedCount in step. It then reports the new count to the listener and sets allSelected only
 * when every item is selected.
 */
package global.gallerylock.multivideo;

import android.view.View;

class GridItemClickListener implements View.OnClickListener
{
  final VideoGridAdapter adapter;

  GridItemClickListener(VideoGridAdapter gridAdapter)
  {
    super();
    adapter = gridAdapter;
  }

  public void onClick(View view) {
	int position = (Integer)view.getTag();
	boolean nowSelected = !(adapter.items.get(position)).selected;
	(adapter.items.get(position)).setSelected(nowSelected);
	if (nowSelected) {
	  adapter.selectedCount =1+adapter.selectedCount;
	}
    else {
	  adapter.selectedCount = adapter.selectedCount-1;
	}
    adapter.listener.onSelected(adapter.selectedCount);
	// totalCount is the item count from the adapter's last getCount call.
	if (adapter.selectedCount == adapter.totalCount) {
	  adapter.allSelected=true;
	}
	else
	{
	  adapter.allSelected=false;
	}
  }
}
