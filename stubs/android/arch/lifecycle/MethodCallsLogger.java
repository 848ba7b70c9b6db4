// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// remembers which observer methods ran in one dispatch, so each runs at most once per event.
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class MethodCallsLogger {
    private final Map<String, Integer> calledMethods = new HashMap<String, Integer>();

    // True the first time this name and call type are seen.
    public boolean approveCall(String name, int type) {
        Integer seen = calledMethods.get(name);
        int mask = seen == null ? 0 : seen;
        calledMethods.put(name, mask | type);
        return (mask & type) == 0;
    }
}
