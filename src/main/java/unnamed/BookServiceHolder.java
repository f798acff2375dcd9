/*
 * Returns RetrofitManager's BookService for the current session's base URL.
 */
package unnamed;

public class BookServiceHolder {

    public static BookService getBookService(){
        return RetrofitManager.getInstance().getService(UserSession.getInstance().getBaseUrl(), BookService.class);
    }
}
