// Stand-in for the Cocos2d-x engine's Lua bridge: the game's Lua side is not here, so it keeps
// each value delivered to a function id, and the ids released, where a run can read them.
package org.cocos2dx.lib;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Cocos2dxLuaJavaBridge {

	public static final Map<Integer, String> delivered = new ConcurrentHashMap<Integer, String>();
	public static final Set<Integer> released = ConcurrentHashMap.<Integer>newKeySet();

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		delivered.put(luaFunctionId, value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		released.add(luaFunctionId);
		return 0;
	}
}
