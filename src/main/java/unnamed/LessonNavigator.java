package unnamed;

import android.content.Context;

import com.vallenix.module.kids.pronunciation.data.UserLectureExperience;
import com.vallenix.module.kids.pronunciation.viewmodel.LectureDetailViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The step routes of the lesson on screen, in step order, and the step last opened. The lesson
 * screen hands in its routes; a step screen asks for the next one when it is done. A null route
 * is a step the lesson does not have.
 */
public class LessonNavigator {
    private static LessonNavigator instance;

    private final List<RouteRequest> routes = new ArrayList<>();
    private int currentStep = -1;

    public static synchronized LessonNavigator getInstance() {
        if (instance == null) {
            instance = new LessonNavigator();
        }
        return instance;
    }

    public void setRoutes(List<RouteRequest> stepRoutes) {
        routes.clear();
        if (stepRoutes != null) {
            routes.addAll(stepRoutes);
        }
        currentStep = -1;
    }

    public void setStepRoutes(List<RouteRequest> stepRoutes) {
        setRoutes(stepRoutes);
    }

    /**
     * Opens the route of the step; false when there is no such step.
     */
    public boolean openStep(Context context, int step) {
        if (step < 0 || step >= routes.size() || routes.get(step) == null) {
            return false;
        }
        currentStep = step;
        return Router.getInstance().open(context, routes.get(step));
    }

    /**
     * Opens the first step after the one last opened. False when none follows, and the caller
     * stays.
     */
    public boolean navigateNext(Context context) {
        for (int step = currentStep + 1; step < routes.size(); step++) {
            if (routes.get(step) != null) {
                return openStep(context, step);
            }
        }
        return false;
    }

    /**
     * Course type of the lecture being learned (4 letter course, 5 little course); 0 before it
     * has loaded.
     */
    public int getCourseType() {
        UserLectureExperience lecture = SharedViewModels.getInstance()
                .get("LECTURE_DETAIL", LectureDetailViewModel.class).getUserLectureExperience().getValue();
        return lecture == null ? 0 : lecture.getCourseType();
    }
}
