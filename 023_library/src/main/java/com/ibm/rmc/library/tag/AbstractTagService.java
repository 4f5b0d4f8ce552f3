package com.ibm.rmc.library.tag;

import com.ibm.rmc.library.tag.internal.TagService;

/**
 * Abstract tag service.
 * 
 */
public abstract class AbstractTagService implements ITagService {

	/**
	 * Default context for {@link #getInstance(Object)} and {@link #newInstance(Object)}.
	 */
	public static final Object DEFAULT_CONTEXT = null;

	static private volatile AbstractTagService instance;

	/**
	 * Get the shared instance of tag service, creating it on first use.
	 * 
	 * @param context
	 *            The context; currently not used.
	 * @return The shared instance of tag service.
	 */
	public static final AbstractTagService getInstance(Object context) {
		// The second null check inside the lock keeps two threads that both saw null from creating
		// two instances.
		if (instance == null) {
			synchronized (AbstractTagService.class) {
				if (instance == null) {
					instance = new TagService();
				}
			}
		}
		return instance;
	}

	/**
	 * Get new instance of tag service.
	 * 
	 * @param context
	 *            The context; currently not used.
	 * @return A new instance of tag service.
	 */
	public static final AbstractTagService newInstance(Object context) {
		// Each call gives a separate TagService, never the shared one from getInstance.
		return new TagService();
	}
}
