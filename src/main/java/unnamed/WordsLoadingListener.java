/*
 * Bridges PagingAdapter's LoadingListener to WordsViewModel by forwarding each load call and its
 * flag to loadMore, so the paging adapter can request more words without depending on the view
 * model type.
 */
package unnamed;

import com.vallenix.module.kids.word.wordlist.WordsViewModel;

public final class WordsLoadingListener implements PagingAdapter.LoadingListener {
  private final WordsViewModel viewModel;

  private WordsLoadingListener(WordsViewModel wordsViewModel) {
    this.viewModel = wordsViewModel;
  }

  public static PagingAdapter.LoadingListener create(WordsViewModel wordsViewModel) {
    return new WordsLoadingListener(wordsViewModel);
  }

  @Override
  public void load(boolean loading) {
    this.viewModel.loadMore(loading);
  }
}
