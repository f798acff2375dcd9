/*
 * Retrofit endpoint declarations for expert courses: a top list, a paged list and one course by
 * lecture and course id. Each result arrives wrapped in BaseRsp as an RxJava Observable, and the
 * @Path arguments fill the braces in the URL.
 */
package unnamed;

import io.reactivex.Observable;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.module.kids.expert.data.ExpertCourse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ExpertCourseApi {
    @GET("shaoer/v1/lecture/expert/course/top")
    Observable<BaseRsp<List<ExpertCourse>>> getTopCourses();

    /**
     * Page number and size become path segments: 2 and 20 request .../list/2/20.
     */
    @GET("shaoer/v1/lecture/expert/course/list/{pageNo}/{pageSize}")
    Observable<BaseRsp<List<ExpertCourse>>> getCourseList(
            @Path("pageNo") int pageNo,
            @Path("pageSize") int pageSize);

    /**
     * Both ids go into the path, lecture first: 7 and 42 request .../course/7/42.
     */
    @GET("shaoer/v1/lecture/expert/course/{lectureId}/{courseId}")
    Observable<BaseRsp<ExpertCourse>> getCourse(
            @Path("lectureId") long lectureId, @Path("courseId") long courseId);
}
