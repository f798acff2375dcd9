/*
 * Wraps a CardRecordViewModel as a Runnable whose run stops its recording, so stopping can be
 * handed to anything that accepts a Runnable.
 */
package unnamed;

import com.vallenix.module.kids.word.wordcard.CardRecordViewModel;

public final class CardRecordRunnable implements Runnable {
  private final CardRecordViewModel viewModel;

  private CardRecordRunnable(CardRecordViewModel cardRecordViewModel) {
    this.viewModel = cardRecordViewModel;
  }

  public static Runnable create(CardRecordViewModel cardRecordViewModel) {
    return new CardRecordRunnable(cardRecordViewModel);
  }

  @Override
  public void run() {
    this.viewModel.stopRecording();
  }
}
