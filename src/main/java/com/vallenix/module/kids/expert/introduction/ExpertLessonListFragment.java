/*
 * Shows a course's lessons as a vertical list. Once the host activity is created, it reads the
 * ExpertCourse from the fragment arguments and hands it to a new ExpertLessonListAdapter, which
 * draws the header and lesson rows.
 */
package com.vallenix.module.kids.expert.introduction;

import unnamed.R;



import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.kids.common.BaseFragment;
import com.vallenix.module.kids.expert.data.ExpertCourse;


/**
 * 专家课-课程列表页
 */
public class ExpertLessonListFragment extends BaseFragment {

    @BindView(R.id.kids_course_intro_recyclerview)
    RecyclerView recyclerview;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kids_expert_lesson_list_fragment, container, false);
    }

    private ExpertCourse course;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before initList, which passes this course to the adapter; the list shows the
        // course as it was in the fragment's arguments.
        course =  (ExpertCourse) getArguments().getSerializable("KEY_EXPERT_COURSE");
        initList();
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(new ExpertLessonListAdapter(course));
    }
}
