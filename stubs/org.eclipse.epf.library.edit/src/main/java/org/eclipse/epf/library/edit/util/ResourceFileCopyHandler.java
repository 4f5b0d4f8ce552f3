/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;

/**
 * Copies the files that copied elements link to: the text attributes of each copy (and of its
 * description) are scanned against the original's, then the files are copied.
 */
public class ResourceFileCopyHandler {

	private final IResourceScanner scanner;

	public ResourceFileCopyHandler(IResourceScanner scanner) {
		this.scanner = scanner;
	}

	/** For each original -> copy. */
	public void execute(Map<MethodElement, MethodElement> originalToCopyMap) {
		for (Map.Entry<MethodElement, MethodElement> entry : originalToCopyMap.entrySet()) {
			scanElement(entry.getKey(), entry.getValue());
			if (entry.getKey() instanceof DescribableElement && entry.getValue() instanceof DescribableElement) {
				DescribableElement src = (DescribableElement) entry.getKey();
				DescribableElement tgt = (DescribableElement) entry.getValue();
				if (src.getPresentation() != null && tgt.getPresentation() != null
						&& !originalToCopyMap.containsKey(src.getPresentation())) {
					scanElement(src.getPresentation(), tgt.getPresentation());
				}
			}
		}
		scanner.copyFiles();
	}

	private void scanElement(MethodElement src, MethodElement tgt) {
		for (EAttribute att : tgt.eClass().getEAllAttributes()) {
			if (att.getEType().getInstanceClass() == String.class && !att.isMany() && att.isChangeable()
					&& !att.isDerived() && src.eClass().getEAllAttributes().contains(att)) {
				Object value = src.eGet(att);
				if (value instanceof String && ((String) value).length() > 0) {
					String newValue = scanner.scan(src, tgt, (String) value, att);
					if (newValue != null && !newValue.equals(tgt.eGet(att))) {
						tgt.eSet(att, newValue);
					}
				}
			}
		}
	}
}
