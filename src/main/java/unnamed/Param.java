/*
 * Name and value of one parameter; FormApi2 posts each one as a form field.
 */
package unnamed;

/**
 * HTTP 参数元素。
 * 
 */
public interface Param 
{
	String getName();
	
	String getValue();
}
