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

  /**
   * Flips the tapped item and changes the count by one. allSelected is set only when the count now
   * equals totalCount.
   */
  public void onClick(View paramView) {
	int i = (Integer)paramView.getTag();
	boolean bool = !(adapter.items.get(i)).selected;
	(adapter.items.get(i)).setSelected(bool);
	if (bool) {
	  adapter.selectedCount =1+adapter.selectedCount;
	}
    else {
	  adapter.selectedCount = adapter.selectedCount-1;
	}
    adapter.listener.onSelected(adapter.selectedCount);
	if (adapter.selectedCount == adapter.totalCount) {
	  adapter.allSelected=true;
	}
	else
	{
	  adapter.allSelected=false;
	}
  }
}
