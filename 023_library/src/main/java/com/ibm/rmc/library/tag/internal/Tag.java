package com.ibm.rmc.library.tag.internal;

import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.ITagManager;

import org.eclipse.core.resources.IFile;

/**
 * A tag that belongs to a tag manager.
 * 
 */
class Tag implements ITag {
    private String text;
    private TagManager tagMgr;
    /**
     * Not set by the constructor; null until setFile is called.
     */
    private IFile file; // the file this tag belongs to.

    Tag(String text, TagManager tagMgr) {
        assert text != null && tagMgr != null;
        this.text = text;
        this.tagMgr = tagMgr;
    }

    public String getText() {
        return text;
    }

    public ITagManager geTagManager() {
        return tagMgr;
    }

    /**
     * Only tags of the service's active tag manager are writable; managers are compared by
     * identity.
     */
    public boolean isReadOnly() {
        if (tagMgr != tagMgr.getTagService().getActiveTagManager()) {
            return true;
        }
        return false;
    }

    /**
     * Two tags are equal if the have the same tag text and the have the same tag manager.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Tag)) {
            return false;
        }
        Tag other = (Tag) o;
        // Managers are compared by identity, so equal texts under different manager instances are
        // different tags.
        if (other.tagMgr == tagMgr && other.text.equals(text)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals; the file takes no part in either.
        return tagMgr.hashCode() ^ text.hashCode();
    }

    IFile getFile() {
        return file;
    }

    void setFile(IFile file) {
        this.file = file;
    }
}
