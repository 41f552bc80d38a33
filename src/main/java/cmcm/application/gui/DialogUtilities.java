package cmcm.application.gui;

import cmcm.application.gui.authentication.LoginData;
import cmcm.application.gui.authentication.RegisterData;

import java.util.Optional;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputDialog;
import javafx.scene.layout.GridPane;
import javafx.util.Pair;

/**
 * Every dialog blocks in showAndWait, so these methods must be called on the JavaFX application
 * thread.
 */
public final class DialogUtilities {

    private DialogUtilities() {

    }

    /**
     * Creates a TextInputDialog and returns the inputted data.
     * If nothing was inputted or the user canceled the operation an empty String will be returned.
     *
     * @param title Title of the dialog.
     * @param text Text to display.
     * @return String that the user inputted or empty.
     */
    public static String showDialogAndGetString(String title, String text) {
        TextInputDialog dialog = new TextInputDialog();
        dialog.setTitle(title);
        dialog.setHeaderText(text);
        Optional<String> result = dialog.showAndWait();
        // Cancelling and confirming an empty field both give "", so callers cannot tell them
        // apart.
        return result.orElse("");
    }

    /**
     * Creates a TextInputDialog and returns the inputted data.
     * If nothing was inputted or the user canceled the operation an empty String will be returned.
     *
     * @param title Title of the dialog.
     * @param text Text to display.
     * @param content The content text which is shown.
     * @return String that the user inputted or empty.
     */
    public static String showDialogWithContentAndGetString(String title, String text, String content) {
        TextInputDialog dialog = new TextInputDialog();
        dialog.setTitle(title);
        dialog.setHeaderText(text);
        dialog.setContentText(content);
        Optional<String> result = dialog.showAndWait();
        return result.orElse("");
    }

    /**
     * Creates a TextInputDialog and returns the inputted data.
     * If the user canceled the operation the default value will be returned.
     *
     * @param title        Title of the dialog.
     * @param text         Text to display.
     * @param defaultValue Default value that is shown in the TextField.
     * @return String that the user inputted or the default value.
     */
    public static String showDialogWithDefaultValueAndGetString(String title, String text, String defaultValue) {
        TextInputDialog dialog = new TextInputDialog(defaultValue);
        dialog.setTitle(title);
        dialog.setGraphic(null);
        dialog.setHeaderText(text);
        Optional<String> result = dialog.showAndWait();
        // Cancelling returns defaultValue, but confirming a cleared field returns "" rather than
        // the default.
        String entered = defaultValue;
        if(result.isPresent()) {
            entered = result.get();
        }
        return entered;
    }

    /**
     * Shows a given Alert.
     *
     * @param title The title of the alert.
     * @param text  The text that gets displayed in the alert.
     * @param type  The type of the alert.
     */
    public static void showAlert(String title, String text, Alert.AlertType type) {
        Alert alert = new Alert(type);
        alert.setTitle(title);
        // A null header leaves only the content text in the alert body.
        alert.setHeaderText(null);
        alert.setContentText(text);

        alert.showAndWait();
    }

    public static void showLoginDialog(Consumer<LoginData> onSuccess) {
        // Create the custom dialog.
        Dialog<Pair<String, String>> loginDialog = new Dialog<>();
        loginDialog.setTitle("CMCM Authentication");
        loginDialog.setHeaderText("Login: ");

        // Set the button types
        ButtonType loginButtonType = new ButtonType("Login", ButtonBar.ButtonData.OK_DONE);
        loginDialog.getDialogPane().getButtonTypes().addAll(loginButtonType, ButtonType.CANCEL);

        // Create the email and password labels and fields
        TextField emailField = new TextField();
        PasswordField passwordField = new PasswordField();

        emailField.setPromptText("E-Mail");
        passwordField.setPromptText("Password");

        GridPane grid = new GridPane();
        grid.setHgap(4);
        grid.setVgap(4);
        grid.setPadding(new Insets(10, 10, 10, 10));

        grid.add(new Label("E-mail:"), 0, 0);
        grid.add(new Label("Password:"), 0, 1);
        grid.add(emailField, 1, 0);
        grid.add(passwordField, 1, 1);

        // Enable/Disable login button depending on whether a valid e-mail and a password were entered.
        Node loginButton = loginDialog.getDialogPane().lookupButton(loginButtonType);
        // Re-evaluated on every keystroke in either field. The pattern needs at least one
        // character on each side of an '@', so "a@b" passes and "@b" fails. A password of only
        // spaces keeps the button disabled.
        loginButton.disableProperty().bind(Bindings.createBooleanBinding(
                () -> !emailField.getText().matches("^(.+)@(.+)$") || passwordField.getText().trim().isEmpty(),
                emailField.textProperty(),
                passwordField.textProperty()
        ));

        loginDialog.getDialogPane().setContent(grid);

        // Request focus on the email field by default.
        Platform.runLater(emailField::requestFocus);

        // Convert the result to an email-password-pair when the login button is clicked.
        loginDialog.setResultConverter(dialogButton -> {
            // Compared by identity with this dialog's own button type. Cancel or closing the
            // window yields null, which showAndWait returns as an empty Optional.
            if (dialogButton == loginButtonType) {
                return new Pair<>(emailField.getText(), passwordField.getText());
            }
            return null;
        });

        Optional<Pair<String, String>> result = loginDialog.showAndWait();

        if (result.isPresent()) {
            Pair<String, String> resultAsStrings = result.get();

            // The untrimmed password is passed on, so surrounding spaces are part of it.
            LoginData data = new LoginData(
                    resultAsStrings.getKey(),
                    resultAsStrings.getValue().toCharArray()
            );

            // Only reached after Login; onSuccess is never called on cancel.
            onSuccess.accept(data);
        }

    }

    public static void showRegisterDialog(Consumer<RegisterData> onSuccess) {
        // Create the custom dialog.
        Dialog<Pair<Pair<String, String>, String>> registerDialog = new Dialog<>();
        registerDialog.setTitle("CMCM Authentication");
        registerDialog.setHeaderText("Register: ");

        // Set the button types
        ButtonType registerButtonType = new ButtonType("Register", ButtonBar.ButtonData.OK_DONE);
        registerDialog.getDialogPane().getButtonTypes().addAll(registerButtonType, ButtonType.CANCEL);

        // Create the username, email and password labels and fields
        TextField userField = new TextField();
        TextField emailField = new TextField();
        PasswordField passwordField = new PasswordField();

        userField.setPromptText("Username");
        emailField.setPromptText("E-Mail");
        passwordField.setPromptText("Password");

        GridPane grid = new GridPane();
        grid.setHgap(4);
        grid.setVgap(4);
        grid.setPadding(new Insets(10, 10, 10, 10));

        grid.add(new Label("Username"), 0, 0);
        grid.add(new Label("E-mail:"), 0, 1);
        grid.add(new Label("Password:"), 0, 2);
        grid.add(userField, 1, 0);
        grid.add(emailField, 1, 1);
        grid.add(passwordField, 1, 2);

        // Enable/Disable register button depending on whether the required information was entered.
        Node registerButton = registerDialog.getDialogPane().lookupButton(registerButtonType);
        // Same rules as the login dialog, plus a username that is not blank.
        registerButton.disableProperty().bind(Bindings.createBooleanBinding(
                () -> userField.getText().trim().isEmpty()
                    || !emailField.getText().matches("^(.+)@(.+)$")
                    || passwordField.getText().trim().isEmpty(),
                userField.textProperty(),
                emailField.textProperty(),
                passwordField.textProperty()
        ));

        registerDialog.getDialogPane().setContent(grid);

        // Request focus on the username field by default.
        Platform.runLater(userField::requestFocus);

        // Convert the result to a username-email-password-pair when the register button is clicked.
        registerDialog.setResultConverter(dialogButton -> {
            if (dialogButton == registerButtonType) {
                // Nesting: key.key is the username, key.value the email, value the password; the
                // unpacking below depends on this order.
                return new Pair<>(
                        new Pair<>(
                                userField.getText(),
                                emailField.getText()
                        ),
                        passwordField.getText()
                );
            }
            return null;
        });

        Optional<Pair<Pair<String, String>, String>> result = registerDialog.showAndWait();

        if (result.isPresent()) {
            Pair<Pair<String, String>, String> resultAsStrings = result.get();

            // Username, email, password, in the nesting order built by the result converter.
            RegisterData data = new RegisterData(
                resultAsStrings.getKey().getKey(),
                resultAsStrings.getKey().getValue(),
                resultAsStrings.getValue().toCharArray()
            );

            onSuccess.accept(data);
        }

    }
}
