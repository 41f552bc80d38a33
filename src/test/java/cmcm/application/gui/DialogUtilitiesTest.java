/*
 * Drives the login and register dialogs. Each test first passes onDialog a block that fills the
 * dialog's text fields in order and checks whether the OK button is disabled. It then opens the
 * dialog through run with a callback that collects results, and waits on the block's future before
 * checking what the callback received.
 */
package cmcm.application.gui;

import static cmcm.application.TestFx.await;
import static cmcm.application.TestFx.fields;
import static cmcm.application.TestFx.okButton;
import static cmcm.application.TestFx.onDialog;
import static cmcm.application.TestFx.run;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cmcm.application.TestFx;
import cmcm.application.gui.authentication.LoginData;
import cmcm.application.gui.authentication.RegisterData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextInputControl;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Input validation of the login and register dialogs (jobs 10 and 11).
 */
class DialogUtilitiesTest {

	/**
	 * Starts the JavaFX toolkit once, before any test opens a dialog.
	 */
	@BeforeAll
	static void startFx() {
		TestFx.start();
	}

	@Test
	void loginNeedsAnEmailAndANonBlankPassword() {
		List<LoginData> results = new ArrayList<>();
		CompletableFuture<Void> dialog = onDialog("Login:", p -> {
			List<TextInputControl> f = fields(p.getContent(), new ArrayList<>());
			Button login = okButton(p);
			// An email with nothing before the @ keeps the button disabled, even with a password
			// present.
			f.get(0).setText("@host");
			f.get(1).setText("pw");
			assertTrue(login.isDisabled(), "no local part");
			f.get(0).setText("me@host");
			f.get(1).setText("   ");
			assertTrue(login.isDisabled(), "blank password");
			// Surrounding spaces do not make a password blank. The password is later passed on
			// unchanged as a char array, and the email exactly as typed.
			f.get(1).setText(" pw ");
			assertFalse(login.isDisabled());
			login.fire();
		});
		run(() -> DialogUtilities.showLoginDialog(results::add));
		await(dialog);
		assertEquals("me@host", results.get(0).getEmail());
		assertArrayEquals(" pw ".toCharArray(), results.get(0).getPassword());
	}

	@Test
	void registerNeedsAUsernameAndCancelGivesNothing() {
		List<RegisterData> results = new ArrayList<>();
		CompletableFuture<Void> dialog = onDialog("Register:", p -> {
			List<TextInputControl> f = fields(p.getContent(), new ArrayList<>());
			// The register fields come in the order username, email, password.
			f.get(0).setText(" ");
			f.get(1).setText("me@host");
			f.get(2).setText("pw");
			assertTrue(okButton(p).isDisabled(), "blank username");
			f.get(0).setText("me");
			assertFalse(okButton(p).isDisabled());
			((Button) p.lookupButton(ButtonType.CANCEL)).fire();
		});
		run(() -> DialogUtilities.showRegisterDialog(results::add));
		await(dialog);
		// The dialog was cancelled, so the callback is expected never to have run.
		assertTrue(results.isEmpty());
	}
}
