package unnamed;

/**
 * The sheet an exercise is taken from (IExercise.getSheet); nothing reads its contents here.
 */
public class ExerciseSheet {
}
