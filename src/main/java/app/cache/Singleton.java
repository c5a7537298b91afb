/*
 * Keeps one instance per subclass in a map guarded by its own lock, creating it on the first
 * request through the no-argument constructor.
 */
package app.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 单例基类：每个子类只创建一个共享实例
 */
public class Singleton {
    private static final Map<Class<?>, Singleton> instances = new HashMap<>();

    public static Singleton getInstance(Class<? extends Singleton> clazz) {
        synchronized (instances) {
            Singleton instance = instances.get(clazz);
            if (instance == null) {
                try {
                    // A subclass without an accessible no-argument constructor fails here; the
                    // error is wrapped in RuntimeException and nothing is stored, so the next call
                    // tries again.
                    instance = clazz.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                instances.put(clazz, instance);
            }
            return instance;
        }
    }
}
