/*
 * Keeps freed objects in a list and hands them out again last in, first out. The factory makes a
 * new object only when that list is empty.
 */
package ralvira.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Reuses objects instead of creating new ones. At most maxSize freed objects are kept.
 */
public class Pool<T> {
    public interface PoolObjectFactory<T> {
        public T createObject();
    }

    private final List<T> freeObjects;
    private final PoolObjectFactory<T> factory;
    private final int maxSize;

    public Pool(PoolObjectFactory<T> factory, int maxSize) {
        this.factory = factory;
        this.maxSize = maxSize;
        this.freeObjects = new ArrayList<T>(maxSize);
    }

    public T newObject() {
        if (freeObjects.size() == 0)
            return factory.createObject();
        return freeObjects.remove(freeObjects.size() - 1);
    }

    /**
     * Once maxSize objects are held, a freed object is dropped rather than kept, so the list never
     * grows past maxSize.
     */
    public void free(T object) {
        if (freeObjects.size() < maxSize)
            freeObjects.add(object);
    }
}
