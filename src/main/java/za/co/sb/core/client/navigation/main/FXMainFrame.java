/*
 * Starts the JavaFX main window by loading its layout from FXML, then setting the title, icon and
 * scene on the stage.
 */
package za.co.sb.core.client.navigation.main;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

/**
 * This is the Main Application Window as FX Class.
 *
 */
public class FXMainFrame extends Application {
	

	
	@Override
	public void start(Stage stage) throws Exception {
		
		FXMLLoader fxmlLoader = new FXMLLoader(FXMainFrame.class.getResource("mainFrame.fxml"));
		Parent root = (Parent) fxmlLoader.load();
		Scene scene = new Scene(root);
		// The controller comes from the loader after load(), which creates it.
		MainFrameControllerFx controller = (MainFrameControllerFx) fxmlLoader.getController();
		stage.setScene(scene);
		stage.getIcons().add(new Image(this.getClass()
			      .getResource("/sdpNormal.png").toExternalForm()));
		stage.setTitle("Business Online");
		stage.setResizable(true);
		scene.setFill(Color.BLUE);
		stage.setMinWidth(1.0);
		
        stage.show();
        // The controller adds its event filter to the scene only after the stage is shown.
        controller.addEventFilter(scene);
        
        
	}

	
	public static void main(String[] args) {
		launch(args);
	}

}
