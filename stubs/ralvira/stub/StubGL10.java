package ralvira.stub;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES 1 context (the GL10 that GLSurfaceView hands the renderer),
 * which does not exist on the JVM: it takes every call and draws nothing. glGenTextures hands out
 * the ids 1, 2, 3 ...; calls counts the calls per method name, so a test can see what reached GL.
 */
public class StubGL10 {
	public static Map<String, Integer> calls = new HashMap<String, Integer>();
	private static int nextId = 1;

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					calls.merge(method.getName(), 1, Integer::sum);
					if (method.getName().equals("glGenTextures")) {
						int[] ids = (int[]) args[1];
						for (int i = 0; i < (Integer) args[0]; i++)
							ids[(Integer) args[2] + i] = nextId++;
					}
					// Unlike GL, glGetError throws here: null cannot be int.
					return null;
				});
	}
}
