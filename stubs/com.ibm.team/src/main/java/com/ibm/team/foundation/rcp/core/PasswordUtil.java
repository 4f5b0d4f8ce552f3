/*
 * Stand-in for the team server's client API (saved passwords), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.foundation.rcp.core;


import com.ibm.team.repository.client.ITeamRepository;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;

/**
 * Keeps repository passwords in the platform's secure storage, by repository URI.
 */
public final class PasswordUtil {

	private PasswordUtil() {
	}

	private static ISecurePreferences node(ITeamRepository repository) {
		ISecurePreferences root = SecurePreferencesFactory.getDefault();
		String key = Base64.getUrlEncoder().withoutPadding()
				.encodeToString(repository.getRepositoryURI().getBytes(StandardCharsets.UTF_8));
		return root == null ? null : root.node("com.ibm.team/" + key); //$NON-NLS-1$
	}

	public static void savePassword(ITeamRepository repository, ITeamRepository.ILoginInfo loginInfo) {
		ISecurePreferences node = node(repository);
		if (node == null)
			return;
		try {
			node.put("uri", repository.getRepositoryURI(), false); //$NON-NLS-1$
			node.put("user", loginInfo.getUserId(), false); //$NON-NLS-1$
			node.put("password", loginInfo.getPassword(), true); //$NON-NLS-1$
			node.flush();
		} catch (Exception e) {
			// no secure storage here: the password is not kept
		}
	}

	public static void clearSavedPassword(ITeamRepository repository) {
		ISecurePreferences node = node(repository);
		if (node != null)
			node.removeNode();
	}
}
