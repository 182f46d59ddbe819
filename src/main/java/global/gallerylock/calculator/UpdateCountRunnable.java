/*
 * ImportTask posts this in list mode. It reads currentIndex when it runs, showing for example
 * "2/5".
 */
package global.gallerylock.calculator;

class UpdateCountRunnable implements Runnable {

    final ImportTask importTask;

    UpdateCountRunnable(ImportTask task) {
        importTask = task;
    }

    @Override
    public void run() {
        importTask.countView.setText(String.valueOf(importTask.currentIndex)+
                "/" + importTask.totalCount);
    }
}
