package unnamed;

import java.util.List;

/**
 * HTTP 参数规范。
 * 
 * 这是一个接口，抽象了各种类型的HTTP参数。
 */
public interface Params 
{
	List<Param> getParams();
}
