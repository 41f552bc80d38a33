/*
 * Exercises the undoable set operations for branch titles and colours and for cross reference
 * names, colours and direction. A generic checker builds a target already holding an old value and
 * expects setting that same value to be a no-op. It expects a new value to execute, undo and redo,
 * and neither undo nor redo to overwrite a value that was set directly on the model in between.
 * Execute, undo and redo are called with null monitor and info arguments.
 */
package cmcm.application.editor.controller.operations.mindmap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cmcm.application.editor.model.graph.metamodel.mindmap.Branch;
import cmcm.application.editor.model.graph.metamodel.mindmap.CrossReference;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

import javafx.scene.paint.Color;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.mvc.fx.operations.ITransactionalOperation;
import org.junit.jupiter.api.Test;

/**
 * The undoable edits of terms and cross references: no-op detection, and undo/redo that only act
 * while the model still holds the value they expect.
 */
class SetOperationsTest {

	/** Same value is a no-op; execute/undo/redo; undo and redo leave a foreign change alone. */
	private static <T, V> void checkRules(Function<V, T> target, BiFunction<T, V, ITransactionalOperation> operation,
			Function<T, V> get, BiConsumer<T, V> set, V oldValue, V newValue, V otherValue) throws ExecutionException {
		// The factory receives the old value, so the target starts out holding it, which makes the
		// first no-op check meaningful.
		T t = target.apply(oldValue);
		assertTrue(operation.apply(t, oldValue).isNoOp());
		ITransactionalOperation op = operation.apply(t, newValue);
		assertFalse(op.isNoOp());
		assertTrue(op.isContentRelevant());
		op.execute(null, null);
		assertEquals(newValue, get.apply(t));
		op.undo(null, null);
		assertEquals(oldValue, get.apply(t));
		op.redo(null, null);
		assertEquals(newValue, get.apply(t));

		// A change made outside the operation. Undo only restores while the model still holds
		// newValue, so here it leaves otherValue, and the redo after it leaves otherValue as well.
		set.accept(t, otherValue);
		op.undo(null, null);
		assertEquals(otherValue, get.apply(t), "undo after a foreign change");
		op.redo(null, null);
		assertEquals(otherValue, get.apply(t), "redo after a foreign change");
	}

	@Test
	void termTitleAndColor() throws ExecutionException {
		checkRules(Branch::new, SetTermTitleOperation::new, Branch::getTitle, Branch::setTitle, "old", "new", "other");
		// A blank title counts as a no-op even though it differs from the old one.
		assertTrue(new SetTermTitleOperation(new Branch("old"), "  ").isNoOp(), "blank title");
		// Branch::new above takes only the title, so the colour target uses the two-argument
		// constructor with a fixed title.
		checkRules(c -> new Branch("t", c), SetTermColorOperation::new, Branch::getColor, Branch::setColor, Color.RED,
				Color.GOLD, Color.VIOLET);
	}

	@Test
	void crossReferenceNameColorAndDirection() throws ExecutionException {
		checkRules(n -> {
			CrossReference r = new CrossReference();
			r.setName(n);
			return r;
		}, SetCrossReferenceNameOperation::new, CrossReference::getName, CrossReference::setName, "old", "new", "other");
		// Here the one-argument CrossReference constructor takes the initial colour.
		checkRules(CrossReference::new, SetCrossReferenceColorOperation::new, CrossReference::getColor,
				CrossReference::setColor, Color.BLACK, Color.RED, Color.ORANGE);
		CrossReference ref = new CrossReference();
		ITransactionalOperation op = new SetCrossReferenceBidirectionalOperation(ref, true);
		// A new cross reference starts out not bidirectional, so setting false is a no-op.
		assertTrue(new SetCrossReferenceBidirectionalOperation(ref, false).isNoOp());
		op.execute(null, null);
		assertTrue(ref.isBidirectional());
		op.undo(null, null);
		assertFalse(ref.isBidirectional());
		op.redo(null, null);
		assertTrue(ref.isBidirectional());
		// Setting the flag back to its starting value returns the model to the state redo expects.
		// This is the counterpart of the foreign-change rule in the checker.
		ref.setBidirectional(false);
		op.redo(null, null);
		assertTrue(ref.isBidirectional(), "redo applies while the old flag is back");
	}
}
