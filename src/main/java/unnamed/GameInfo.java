package unnamed;

/**
 * Ids of the cocos game now on screen. GameActivity sets them in onCreate; the static methods
 * the game's script calls read them back, as those calls reach no activity instance.
 */
public class GameInfo {
    public static int gameId;
    public static int gameType;
    public static int lectureId;
    public static int courseId;
    public static int lessonId;
}
