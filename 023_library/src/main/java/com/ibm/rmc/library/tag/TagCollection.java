package com.ibm.rmc.library.tag;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.common.notify.impl.NotifierImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.epf.uma.MethodElement;

/**
 * The tags of one method element across the tag sets that a tag service uses. The collection is
 * a live view: its content is read from the tag sets on every use, and its adapters are notified
 * whenever the element's tags change in one of them. Call dispose when it is no longer needed.
 */
public abstract class TagCollection extends AbstractCollection<ITag> implements Notifier {

	private final NotifierImpl notifier = new NotifierImpl();

	private final MethodElement element;

	protected TagCollection(MethodElement element) {
		this.element = element;
	}

	/**
	 * The element whose tags this collection holds.
	 */
	public MethodElement getMethodElement() {
		return element;
	}

	/**
	 * The current tags, in the order of the tag sets in use.
	 */
	protected abstract List<ITag> getCurrentTags();

	@Override
	public Iterator<ITag> iterator() {
		return new ArrayList<ITag>(getCurrentTags()).iterator();
	}

	@Override
	public int size() {
		return getCurrentTags().size();
	}

	/**
	 * Tells the adapters that the element's tags have changed.
	 */
	public void fireChanged() {
		if (eDeliver() && !eAdapters().isEmpty()) {
			eNotify(new NotificationImpl(Notification.SET, null, null) {
				@Override
				public Object getNotifier() {
					return TagCollection.this;
				}
			});
		}
	}

	/**
	 * Detaches all adapters; the collection gets no more notifications.
	 */
	public void dispose() {
		notifier.eAdapters().clear();
	}

	public EList<Adapter> eAdapters() {
		return notifier.eAdapters();
	}

	public boolean eDeliver() {
		return notifier.eDeliver();
	}

	public void eSetDeliver(boolean deliver) {
		notifier.eSetDeliver(deliver);
	}

	public void eNotify(Notification notification) {
		notifier.eNotify(notification);
	}
}
