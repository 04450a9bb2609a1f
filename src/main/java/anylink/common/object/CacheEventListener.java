package anylink.common.object;

/**
 * Told of each CacheEvent fired by CommonCache or AdminCache, on the firing thread.
 */
public interface CacheEventListener {

	public void eventOccurred(CacheEvent event);
}
