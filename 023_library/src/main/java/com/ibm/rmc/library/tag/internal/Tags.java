package com.ibm.rmc.library.tag.internal;

import com.ibm.rmc.library.RMCLibraryResources;
import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.ITagManager;
import com.ibm.rmc.library.tag.ITags;
import com.ibm.rmc.library.tag.TagException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.NotifierImpl;
import org.eclipse.emf.common.notify.impl.NotifyingListImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.MethodElement;

/**
 * The tags of one element in one tag set. Changes to the list returned by getTags are written at
 * once into the tag file resource of the element (saved by save), and reported to the adapters of
 * this object and to the element's tag collections.
 */
public class Tags extends NotifierImpl implements ITags {

	private final TagManager tagMgr;

	private final MethodElement element;

	private final String key;

	private Resource resource;

	private final TagList tags = new TagList();

	/** False while the constructor fills the list from the tag file. */
	private boolean ready;

	private class TagList extends NotifyingListImpl<ITag> {

		private static final long serialVersionUID = 1L;

		@Override
		protected boolean isUnique() {
			return true;
		}

		@Override
		public Object getNotifier() {
			return Tags.this;
		}

		@Override
		protected boolean isNotificationRequired() {
			return true;
		}

		@Override
		protected void dispatchNotification(Notification notification) {
			if (!ready) {
				return;
			}
			storeToResource();
			if (eDeliver()) {
				eNotify(notification);
			}
			tagMgr.getTagService().tagsChanged(element);
		}
	}

	Tags(TagManager tagMgr, MethodElement element, String key, List<String> texts) {
		this.tagMgr = tagMgr;
		this.element = element;
		this.key = key;
		if (texts != null) {
			for (String text : texts) {
				tags.addUnique(new Tag(text, tagMgr));
			}
		}
		ready = true;
	}

	public List<ITag> getTags() {
		return tags;
	}

	public ITagManager getTagManager() {
		return tagMgr;
	}

	/**
	 * The element these tags belong to; null when no element of the library has the guid that the
	 * tags are stored under.
	 */
	public MethodElement getMethodElement() {
		return element;
	}

	String getKey() {
		return key;
	}

	Resource getResourceIfSet() {
		return resource;
	}

	/**
	 * Sets the resource that holds these tags; with null, the resource is found again from the
	 * element's current plug-in when next asked for.
	 */
	public void setResource(Resource resource) {
		this.resource = resource;
	}

	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == Resource.class) {
			return (T) getResource();
		}
		return null;
	}

	private synchronized Resource getResource() {
		if (resource == null && element != null) {
			resource = tagMgr.getResource(element);
			storeToResource();
		}
		return resource;
	}

	/**
	 * Writes the current tags into the properties of the resource (no key when there is no tag).
	 */
	private void storeToResource() {
		Resource res = getResource();
		if (!(res instanceof PropertiesFileResource)) {
			return;
		}
		Properties props = ((PropertiesFileResource) res).getProperties();
		if (props == null) {
			return;
		}
		if (tags.isEmpty()) {
			if (props.remove(key) != null) {
				res.setModified(true);
			}
			return;
		}
		StringBuilder value = new StringBuilder();
		for (ITag tag : tags) {
			if (value.length() > 0) {
				value.append(TagService.TAG_SEPARATOR);
			}
			value.append(tag.getText());
		}
		String old = props.getProperty(key);
		if (!value.toString().equals(old)) {
			props.setProperty(key, value.toString());
			res.setModified(true);
		}
	}

	public void save() throws TagException {
		Resource res = getResource();
		if (res == null) {
			throw new TagException(RMCLibraryResources.Tags_notFoundErrMsg);
		}
		try {
			res.save(null);
		} catch (IOException e) {
			throw new TagException(RMCLibraryResources.Tags_storingErrMsg, e);
		}
	}

	public void delete() throws TagException {
		tags.clear();
		Resource res = getResource();
		if (res instanceof PropertiesFileResource && ((PropertiesFileResource) res).getProperties() != null) {
			if (((PropertiesFileResource) res).getProperties().remove(key) != null) {
				res.setModified(true);
			}
		}
		tagMgr.removeTags(this);
	}

	public IStatus checkModify(Object target) {
		Resource res = getResource();
		if (res == null || res.getURI() == null || !new File(res.getURI().toFileString()).exists()) {
			return Status.OK_STATUS;
		}
		return Services.getAccessController().checkModify(new Resource[] { res }, target);
	}

	/**
	 * Detaches the adapters and forgets this object in its tag manager.
	 */
	public void dispose() {
		eAdapters().clear();
		tagMgr.removeTags(this);
	}

	@Override
	public String toString() {
		return key + "=" + tags; //$NON-NLS-1$
	}
}
