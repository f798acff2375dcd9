/*
 * Mutable global ids for game, lecture, course and lesson, each starting at 0.
 */
package unnamed;

public class ResourceIds {
    public static int gameId;
    public static int lectureId;
    public static int courseId;
    public static int lessonId;
}
