// Stands in for the early libGDX JOGL desktop window. It runs the listener for real and draws
// nothing: the window's input comes as lines on standard input, and `screen` prints what the last
// frame's stage drew. It is also the graphics, input, files, audio and preferences the game gets
// from Gdx; music and sounds print a line where they would play.
package com.badlogic.gdx.backends.jogl;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class JoglApplication implements Application, Graphics, Input, Files, Audio {
	private static final String COMMANDS = "(touch|drag|click) +\\d+ +\\d+|release|key +\\d+|frames +\\d+|screen|quit";

	private final ApplicationListener listener;
	private final int width, height;
	private final GL10 gl = mask -> {};
	private InputProcessor processor;
	private int x, y, key = -1;
	private boolean touched, justTouched;

	/** Starts the listener, then runs it on the commands read from standard input until quit. */
	public JoglApplication(ApplicationListener listener, String title, int width, int height, boolean useGL20) {
		this.listener = listener;
		this.width = width;
		this.height = height;
		Gdx.app = this;
		Gdx.graphics = this;
		Gdx.input = this;
		Gdx.files = this;
		Gdx.audio = this;
		listener.create();
		listener.resize(width, height);
		frame();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		try {
			String line;
			do {
				line = in.readLine();
			} while (command(line == null ? "quit" : line.trim()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Runs one command; false once it has quit. */
	private boolean command(String line) {
		if (!line.matches(COMMANDS)) {
			System.err.println("unknown command: " + line);
			return true;
		}
		String[] words = line.split(" +");
		switch (words[0]) {
		case "touch":
			touch(words);
			touched = justTouched = true;
			processor.touchDown(x, y, 0, 0);
			break;
		case "drag":
			touch(words);
			processor.touchDragged(x, y, 0);
			break;
		case "release":
			touched = false;
			processor.touchUp(x, y, 0, 0);
			break;
		case "click":
			command("touch " + words[1] + " " + words[2]);
			return command("release");
		case "key":
			key = Integer.parseInt(words[1]);
			processor.keyDown(key);
			frame();
			processor.keyUp(key);
			key = -1;
			return true;
		case "frames":
			for (int i = Integer.parseInt(words[1]); i > 0; i--)
				frame();
			return true;
		case "screen":
			System.out.print(Stage.drawn);
			return true;
		case "quit":
			listener.pause();
			listener.dispose();
			return false;
		}
		frame();
		return true;
	}

	private void touch(String[] words) {
		x = Integer.parseInt(words[1]);
		y = Integer.parseInt(words[2]);
	}

	private void frame() {
		listener.render();
		justTouched = false;
	}

	@Override
	public Input getInput() {
		return this;
	}

	/** Values kept in the properties file .prefs/NAME under user.home, written at each put. */
	@Override
	public Preferences getPreferences(String name) {
		final File file = new File(System.getProperty("user.home"), ".prefs/" + name);
		final Properties values = new Properties();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				values.load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return new Preferences() {
			@Override
			public int getInteger(String key) {
				return Integer.parseInt(values.getProperty(key, "0"));
			}

			@Override
			public void putInteger(String key, int value) {
				values.setProperty(key, Integer.toString(value));
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					values.store(out, null);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		};
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public GL10 getGL10() {
		return gl;
	}

	@Override
	public float getDeltaTime() {
		// Always one sixtieth of a second, where libGDX measures the time since the last frame.
		return 1 / 60f;
	}

	@Override
	public int getFramesPerSecond() {
		// Fixed at 60, where libGDX counts the frames actually drawn each second.
		return 60;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public boolean isKeyPressed(int key) {
		return key == this.key;
	}

	@Override
	public boolean isAccelerometerAvailable() {
		return false;
	}

	@Override
	public boolean justTouched() {
		return justTouched;
	}

	@Override
	public boolean isTouched() {
		return touched;
	}

	@Override
	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	@Override
	public void setOnscreenKeyboardVisible(boolean visible) {
	}

	/** No dialog: the text offered is taken as typed. */
	@Override
	public void getTextInput(TextInputListener listener, String title, String text) {
		// Calls input at once with the offered text, where the libGDX desktop backend shows a
		// dialog and passes on what the user types.
		listener.input(text);
	}

	@Override
	public FileHandle internal(String path) {
		return new FileHandle(path);
	}

	@Override
	public FileHandle getFileHandle(String path, FileType type) {
		// The file type is ignored here, unlike libGDX, where it decides how the path is resolved.
		return new FileHandle(path);
	}

	@Override
	public Music newMusic(final FileHandle file) {
		file.readBytes();
		return new Music() {
			private boolean playing;

			@Override
			public void play() {
				playing = true;
				System.out.println("music " + file.path() + " playing");
			}

			@Override
			public void stop() {
				playing = false;
				System.out.println("music " + file.path() + " stopped");
			}

			@Override
			public boolean isPlaying() {
				return playing;
			}

			@Override
			public void setLooping(boolean isLooping) {
			}

			@Override
			public void dispose() {
			}
		};
	}

	@Override
	public Sound newSound(final FileHandle file) {
		file.readBytes();
		return new Sound() {
			@Override
			public void play() {
				System.out.println("sound " + file.path());
			}

			@Override
			public void dispose() {
			}
		};
	}
}
