/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.policies;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.mvc.fx.operations.ITransactionalOperation;
import org.eclipse.gef.mvc.fx.parts.IContentPart;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

/**
 * A policy that collects content changes between init and commit into one undoable operation.
 */
public abstract class AbstractPolicy extends org.eclipse.gef.common.adapt.IAdaptable.Bound.Impl<IVisualPart<? extends Node>> {

	private ContentChangeOperation operation;

	/**
	 * Starts collecting changes.
	 */
	public void init() {
		operation = new ContentChangeOperation();
	}

	/**
	 * Ends collecting changes.
	 *
	 * @return the operation that applies the collected changes, or null if there are none
	 */
	public ITransactionalOperation commit() {
		ContentChangeOperation committed = operation;
		operation = null;
		return committed == null || committed.isNoOp() ? null : committed;
	}

	/**
	 * Collects adding content to a parent part's content (at the end), or removing it.
	 *
	 * @param parent the parent part
	 * @param content the content child
	 * @param add true to add, false to remove
	 */
	protected void collect(IContentPart<? extends Node> parent, Object content, boolean add) {
		if (operation == null) {
			throw new IllegalStateException("init() has to be called first");
		}
		operation.changes.add(new ContentChange(parent, content, add));
	}

	/**
	 * One content child added to or removed from a parent part's content. The parent part is
	 * looked up by its content when applied, as the viewer may have rebuilt its parts since.
	 */
	private static class ContentChange {

		private final IViewer viewer;
		private final Object parentContent;
		private final Object content;
		private final boolean add;
		private int index = -1;

		ContentChange(IContentPart<? extends Node> parent, Object content, boolean add) {
			this.viewer = parent.getViewer();
			this.parentContent = parent.getContent();
			this.content = content;
			this.add = add;
		}

		/**
		 * Adds (at the remembered index, else at the end) or removes the content, then lets the
		 * parent part create or remove the child part.
		 */
		void apply(boolean forward) {
			IContentPart<? extends Node> parent = viewer.getContentPartMap().get(parentContent);
			if (forward == add) {
				parent.addContentChild(content, index < 0 ? parent.getContentChildrenUnmodifiable().size() : index);
			} else {
				index = parent.getContentChildrenUnmodifiable().indexOf(content);
				parent.removeContentChild(content);
			}
			parent.refreshContentChildren();
		}
	}

	/**
	 * Applies the changes in order; undo reverts them in reverse order.
	 */
	private static class ContentChangeOperation extends AbstractOperation implements ITransactionalOperation {

		private final List<ContentChange> changes = new ArrayList<>();

		ContentChangeOperation() {
			super("Change content");
		}

		@Override
		public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
			for (ContentChange change : changes) {
				change.apply(true);
			}
			return Status.OK_STATUS;
		}

		@Override
		public IStatus redo(IProgressMonitor monitor, IAdaptable info) {
			return execute(monitor, info);
		}

		@Override
		public IStatus undo(IProgressMonitor monitor, IAdaptable info) {
			for (int i = changes.size() - 1; i >= 0; i--) {
				changes.get(i).apply(false);
			}
			return Status.OK_STATUS;
		}

		@Override
		public boolean isContentRelevant() {
			return true;
		}

		@Override
		public boolean isNoOp() {
			return changes.isEmpty();
		}
	}
}
