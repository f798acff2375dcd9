/*
 * Runnable wrapper around a RecordViewModel that stops its recording when run; the constructor is
 * private, so instances come only from create.
 */
package unnamed;

import com.vallenix.kids.common.speech.RecordViewModel;

public final class RecordViewModelRunnable implements Runnable {
  private final RecordViewModel viewModel;

  private RecordViewModelRunnable(RecordViewModel recordViewModel) {
    this.viewModel = recordViewModel;
  }

  public static Runnable create(RecordViewModel recordViewModel) {
    return new RecordViewModelRunnable(recordViewModel);
  }

  @Override
  public void run() {
    this.viewModel.stopRecording();
  }
}
