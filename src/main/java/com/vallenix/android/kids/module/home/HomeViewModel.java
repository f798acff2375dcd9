/*
 * Builds the home screen's content by zipping four requests into one HomeData and posting it to a
 * LiveData: the child's lectures, hot articles, recommended episodes and top expert courses. The
 * first getHomeData call seeds a placeholder and starts the fetch, and refresh starts it again.
 * Articles, episodes and expert courses fall back to empty results on failure, so a lecture
 * request failure is what fails the whole zip. The Throwable error callback then retries the zip
 * up to two more times after a pause before posting an error. retryCount is shared: fetchHomeData
 * resets it and that error callback spends it.
 */
package com.vallenix.android.kids.module.home;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.vallenix.android.kids.module.home.data.Episode;
import com.vallenix.android.kids.module.home.data.Lecture;
import com.vallenix.android.kids.module.home.data.LectureGroup;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.module.kids.expert.data.ExpertCourse;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.ApiObserver;
import unnamed.ApiServiceProvider;
import unnamed.EpisodeRepository;
import unnamed.ExpertCourseServices;
import unnamed.HomeData;
import unnamed.LogUtils;
import unnamed.NetworkException2;

public class HomeViewModel extends BaseViewModel {
    private MutableLiveData<HomeData> homeData = new MutableLiveData<>();
    /**
     * Retries left for the current fetch; reset to 2 on each fetch and package-private.
     */
    int retryCount;

    public LiveData<HomeData> getHomeData() {
        // Only the first call seeds and fetches; later calls, for example after a configuration
        // change, reuse the held value.
        if (homeData.getValue() == null) {
            homeData.setValue(createPlaceholderHome());
            fetchHomeData(homeData);
        }
        return homeData;
    }

    public void refresh() {
        fetchHomeData(homeData);
    }

    private void fetchHomeData(final MutableLiveData<HomeData> liveData) {
        // A budget of 2 allows at most three attempts: the first one plus two retries.
        this.retryCount = 2;
        requestHomeData();
    }

    private void requestHomeData(){
        // zip waits for one item from each source and combines them; the three wrapped sources
        // turn errors into empty results, but getMyLectures has no fallback.
        Observable.zip(ApiServiceProvider.getChildApi().getMyLectures(), fetchArticles(), fetchEpisodes(), fetchExpertCourses(),
                (lectureGroupsRsp, articleRsp, episodes, expertCoursesRsp) -> {
                    HomeData homeData = new HomeData();
                    homeData.setEpisodes(episodes);
                    // A fallback response carries an empty list and code 1, so the article section
                    // comes out empty instead of failing the screen.
                    homeData.setArticles(articleRsp.getData());
                    homeData.setLectures(lectureGroupsRsp.getData());
                    homeData.setExpertCourses(expertCoursesRsp.getData());
                    return homeData;
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<HomeData>() {
                    @Override
                    public void onSuccess(HomeData homeData) {
                        HomeViewModel.this.homeData.postValue(homeData);
                    }

                    @Override
                    public void onError(NetworkException2 e) {
                        // Posts the error only while the screen holds nothing or just the
                        // placeholder, so a failed refresh over loaded data stays silent.
                        if(HomeViewModel.this.homeData.getValue()==null||!HomeViewModel.this.homeData.getValue().isLoaded()) {
                            postError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // retry after a 2s pause until the retry budget is used up
                        if(retryCount-->0){
                            try {
                                // The pause blocks the thread that delivers the error, which is a
                                // background one here.
                                Thread.sleep(2000L);
                            } catch (InterruptedException e1) {
                                LogUtils.printException(e1);
                            }
                            // Subscribes the whole zip again, so all four requests repeat, not
                            // just the failed one.
                            requestHomeData();
                        }else {
                            postError(e);
                        }
                    }
                });
    }

    private Observable<BaseRsp<List<Article>>> fetchArticles() {
        return ApiServiceProvider.getArticleApi()
                .getHotArticles(3)
                .onErrorReturn(throwable -> {
                    BaseRsp<List<Article>> rsp = new BaseRsp<>();
                    rsp.setData(Collections.emptyList());
                    rsp.setCode(1);
                    return rsp;
                });
    }

    private Observable<List<Episode>> fetchEpisodes(){
        // Episode errors become an empty list, so the episode section simply comes out empty.
        return EpisodeRepository.loadRecommendEpisodes()
                .onErrorReturn(throwable -> Collections.emptyList());
    }

    private Observable<BaseRsp<List<ExpertCourse>>> fetchExpertCourses() {
        return ExpertCourseServices.getService()
                .getTopCourses()
                .onErrorReturn(throwable -> {
                    BaseRsp<List<ExpertCourse>> rsp = new BaseRsp<>();
                    rsp.setData(Collections.emptyList());
                    rsp.setCode(1);
                    return rsp;
                });
    }

    /**
     * Skeleton content shown before the first response: one titled group with one default lecture,
     * two default articles and two default episodes, and no expert courses. It is marked not
     * loaded, so HomeFragment keeps its loading dialog. The episodes have no inner episode, so
     * EpisodeViewHolder binds them as bare rows.
     */
    private HomeData createPlaceholderHome() {
        HomeData homeData = new HomeData();
        LectureGroup lectureGroup = new LectureGroup();
        lectureGroup.setTitle("精选课程");
        lectureGroup.setLectureList(Collections.singletonList(new Lecture()));
        homeData.setLectures(Collections.singletonList(lectureGroup));
        homeData.setArticles(Arrays.asList(new Article(), new Article()));
        homeData.setEpisodes(Arrays.asList(new Episode(), new Episode()));
        homeData.setLoaded(false);
        return homeData;
    }
}
