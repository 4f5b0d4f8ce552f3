/*
 * Stand-in for the framework's org.eclipse.epf.diagram.core.services package, written from this project's callers.
 */
package org.eclipse.epf.diagram.core.services;

import java.util.Collections;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.change.ChangeDescription;
import org.eclipse.emf.ecore.change.util.ChangeRecorder;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RunnableWithResult;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.emf.transaction.TransactionChangeDescription;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.InternalTransaction;
import org.eclipse.emf.transaction.impl.InternalTransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.PrivilegedRunnable;
import org.eclipse.emf.transaction.impl.TransactionChangeRecorder;
import org.eclipse.emf.transaction.impl.TransactionValidator;
import org.eclipse.emf.transaction.util.TriggerCommand;

/**
 * The editing domain of a process's diagrams: a transactional editing domain whose transactions
 * record the changes made in them (rolled back by {@link Transaction#rollback()}). It neither
 * locks nor validates: changes outside transactions are allowed too.
 */
public class DiagramEditingDomain extends AdapterFactoryEditingDomain implements InternalTransactionalEditingDomain {

	private String id;

	private InternalTransaction active;

	public DiagramEditingDomain() {
		this(new ResourceSetImpl());
	}

	public DiagramEditingDomain(ResourceSet resourceSet) {
		super(new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE),
				new BasicCommandStack(), resourceSet);
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	/**
	 * Listeners are dropped in this stub, so none hears of a commit, unlike EMF Transaction, where
	 * registered listeners are notified when a transaction commits.
	 */
	public void addResourceSetListener(ResourceSetListener l) {
	}

	public void removeResourceSetListener(ResourceSetListener l) {
	}

	/**
	 * Runs the read directly on the calling thread, with no read-only transaction and no lock,
	 * unlike EMF Transaction's domain.
	 */
	public Object runExclusive(Runnable read) throws InterruptedException {
		read.run();
		return read instanceof RunnableWithResult ? ((RunnableWithResult) read).getResult() : null;
	}

	public void yield() {
	}

	public RunnableWithResult createPrivilegedRunnable(final Runnable runnable) {
		return new RunnableWithResult.Impl() {
			public void run() {
				runnable.run();
			}
		};
	}

	public void dispose() {
		if (adapterFactory instanceof ComposedAdapterFactory) {
			((ComposedAdapterFactory) adapterFactory).dispose();
		}
	}

	public synchronized InternalTransaction startTransaction(boolean readOnly, Map options) throws InterruptedException {
		Tx tx = new Tx(readOnly, options, active);
		active = tx;
		return tx;
	}

	public synchronized InternalTransaction getActiveTransaction() {
		return active;
	}

	/**
	 * Takes no lock in this stub, unlike EMF Transaction, where activating a transaction acquires
	 * the domain's lock; here startTransaction alone makes a transaction the active one.
	 */
	public void activate(InternalTransaction tx) throws InterruptedException {
	}

	public void precommit(InternalTransaction tx) {
	}

	public synchronized void deactivate(InternalTransaction tx) {
		if (active == tx) {
			active = (InternalTransaction) tx.getParent();
		}
	}

	public TransactionChangeRecorder getChangeRecorder() {
		return null;
	}

	public TransactionValidator getValidator() {
		return null;
	}

	public void broadcastUnbatched(Notification notification) {
	}

	public Map getUndoRedoOptions() {
		return Collections.EMPTY_MAP;
	}

	public void startPrivileged(PrivilegedRunnable runnable) {
	}

	public void endPrivileged(PrivilegedRunnable runnable) {
	}

	/**
	 * A transaction: a write transaction records the changes of the resource set until it ends.
	 */
	private class Tx implements InternalTransaction {

		private final boolean readOnly;

		private final Map options;

		private final InternalTransaction parent;

		private final Thread owner = Thread.currentThread();

		private ChangeRecorder recorder;

		private boolean activeTx = true;

		private IStatus status = Status.OK_STATUS;

		Tx(boolean readOnly, Map options, InternalTransaction parent) {
			this.readOnly = readOnly;
			this.options = options == null ? Collections.EMPTY_MAP : options;
			this.parent = parent;
			if (!readOnly) {
				recorder = new ChangeRecorder(getResourceSet());
			}
		}

		public TransactionalEditingDomain getEditingDomain() {
			return DiagramEditingDomain.this;
		}

		public Transaction getParent() {
			return parent;
		}

		public Thread getOwner() {
			return owner;
		}

		public boolean isReadOnly() {
			return readOnly;
		}

		public Map getOptions() {
			return options;
		}

		public boolean isActive() {
			return activeTx;
		}

		public void yield() {
		}

		/**
		 * Commits with no validation and no listener notification, and never throws a
		 * RollbackException, unlike EMF Transaction's commit.
		 */
		public void commit() {
			end(false);
		}

		public void rollback() {
			end(true);
		}

		private void end(boolean undo) {
			if (!activeTx) {
				return;
			}
			activeTx = false;
			if (recorder != null) {
				ChangeDescription changes = recorder.endRecording();
				recorder.dispose();
				recorder = null;
				if (undo && changes != null) {
					changes.apply();
				}
			}
			deactivate(this);
		}

		/**
		 * Always null in this stub, unlike EMF Transaction, which gives the changes recorded in
		 * the transaction.
		 */
		public TransactionChangeDescription getChangeDescription() {
			return null;
		}

		public IStatus getStatus() {
			return status;
		}

		public InternalTransaction getRoot() {
			return parent == null ? this : parent.getRoot();
		}

		public void setParent(InternalTransaction parent) {
		}

		public void start() {
		}

		public void abort(IStatus status) {
			this.status = status;
		}

		public void add(Notification notification) {
		}

		public java.util.List getNotifications() {
			return Collections.EMPTY_LIST;
		}

		public void pause() {
		}

		public void resume(TransactionChangeDescription nestedChanges) {
		}

		public void setStatus(IStatus status) {
			this.status = status;
		}

		public boolean isRollingBack() {
			return false;
		}

		public Command getTriggers() {
			return null;
		}

		public void addTriggers(TriggerCommand triggers) {
		}

		public void startPrivileged(PrivilegedRunnable runnable) {
		}

		public void endPrivileged(PrivilegedRunnable runnable) {
		}
	}
}
