package unnamed;

import com.vallenix.module.kids.word.wordlist.WordsViewModel;

public final class WordsLoadingListener implements Paging.LoadingListener {
  private final WordsViewModel viewModel;

  private WordsLoadingListener(WordsViewModel wordsViewModel) {
    this.viewModel = wordsViewModel;
  }

  public static Paging.LoadingListener create(WordsViewModel wordsViewModel) {
    return new WordsLoadingListener(wordsViewModel);
  }

  @Override
  public void onLoadingChanged(boolean loading) {
    this.viewModel.loadMore(loading);
  }
}
