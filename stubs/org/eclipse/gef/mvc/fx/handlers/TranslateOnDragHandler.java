/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.handlers;

import javafx.scene.input.MouseEvent;
import javafx.scene.transform.Affine;
import javafx.scene.transform.Translate;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.geometry.planar.Dimension;
import org.eclipse.gef.mvc.fx.operations.ITransactionalOperation;
import org.eclipse.gef.mvc.fx.parts.ITransformableContentPart;

/**
 * Moves its transformable host with the mouse and, on release, sets the new content transform as
 * one undoable operation.
 */
public class TranslateOnDragHandler extends AbstractHandler implements IOnDragHandler {

	private Affine initialTransform;

	private ITransformableContentPart<?> getPart() {
		return (ITransformableContentPart<?>) getHost();
	}

	private Affine getTranslated(Dimension delta) {
		return new Affine(new Translate(initialTransform.getTx() + delta.getWidth(),
				initialTransform.getTy() + delta.getHeight()));
	}

	@Override
	public void startDrag(MouseEvent e) {
		initialTransform = getPart().getContentTransform();
	}

	@Override
	public void drag(MouseEvent e, Dimension delta) {
		getPart().setVisualTransform(getTranslated(delta));
	}

	@Override
	public void endDrag(MouseEvent e, Dimension delta) {
		try {
			getHost().getRoot().getViewer().getDomain()
					.execute(new TransformOperation(getPart(), initialTransform, getTranslated(delta)), null);
		} catch (ExecutionException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets a content transform and restores the old one on undo.
	 */
	private static class TransformOperation extends AbstractOperation implements ITransactionalOperation {

		private final ITransformableContentPart<?> part;
		private final Affine oldTransform;
		private final Affine newTransform;

		TransformOperation(ITransformableContentPart<?> part, Affine oldTransform, Affine newTransform) {
			super("Move");
			this.part = part;
			this.oldTransform = oldTransform;
			this.newTransform = newTransform;
		}

		@Override
		public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
			part.setContentTransform(newTransform);
			return Status.OK_STATUS;
		}

		@Override
		public IStatus redo(IProgressMonitor monitor, IAdaptable info) {
			return execute(monitor, info);
		}

		@Override
		public IStatus undo(IProgressMonitor monitor, IAdaptable info) {
			part.setContentTransform(oldTransform);
			return Status.OK_STATUS;
		}

		@Override
		public boolean isContentRelevant() {
			return true;
		}

		@Override
		public boolean isNoOp() {
			return oldTransform.getTx() == newTransform.getTx() && oldTransform.getTy() == newTransform.getTy();
		}
	}
}
