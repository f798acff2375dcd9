/*
 * Declares the Retrofit endpoints for book categories, a paged book list per category and a single
 * book's detail; each returns an RxJava Observable of a BaseRsp wrapper.
 */
package unnamed;

import io.reactivex.Observable;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.module.kids.book.bookdetail.Book;
import com.vallenix.module.kids.book.bookgroup.BookType;
import com.vallenix.module.kids.book.booklist.BookSummary;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * getBooks pages through a category using the start and len query parameters.
 */
public interface BookService {
    //绘本分类列表
    @GET("shaoer/v1/material/book/typelist")
    Observable<BaseRsp<List<BookType>>> getBookTypes();

    //绘本列表
    @GET("shaoer/v1/material/book/list")
    Observable<BaseRsp<List<BookSummary>>> getBooks(@Query("typeId") int typeId, @Query("start") int start, @Query("len") int len);

    //某一绘本信息
    @GET("shaoer/v1/material/book/info")
    Observable<BaseRsp<Book>> getBookDetail(@Query("bookId") int bookId);
}
