/*
 * ImportTask posts this to the UI thread in single-file mode to show "1/1".
 */
package global.gallerylock.calculator;

class ResetCountRunnable implements Runnable {

    final ImportTask importTask;

    ResetCountRunnable(ImportTask task) {
        importTask = task;
    }

    @Override
    public void run() {
        importTask.countView.setText("1/1");
    }
}
