/*
 * Supplies a list of routes; Router.init instantiates the implementations it finds and registers
 * their routes.
 */
package unnamed;

import java.util.List;

public interface RouteProvider {
    List<Route2> routeList();
}
