package unnamed;

/**
 * 简单的 HTTP 参数集合。
 * 
 */
public class SimpleFormParams extends FormParams 
{

}
