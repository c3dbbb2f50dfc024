package com.pelviza;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.backends.jogl.JoglApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the game as SmartBubblesDesktop.main joins it: SmartBubbles with the desktop handler in the
 * stand-in window, on a thread of its own, with its preferences under a temporary user.home.
 * send() hands the window one line and returns once the window asks for the next, so the game's
 * fields can be read and set between lines.
 */
abstract class WindowTest {
	@TempDir
	Path home;
	SmartBubbles game;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	private final Semaphore waiting = new Semaphore(0);
	private volatile Throwable failure;
	private PrintStream stdout;
	private InputStream stdin;

	@BeforeEach
	void start() throws InterruptedException {
		System.setProperty("user.home", home.toString());
		stdout = System.out;
		stdin = System.in;
		System.setOut(new PrintStream(out, true));
		System.setIn(new InputStream() {
			private byte[] line = {};
			private int at;

			@Override
			public int read() {
				throw new UnsupportedOperationException();
			}

			@Override
			public int read(byte[] buffer, int offset, int length) {
				if (at == line.length) {
					waiting.release();
					line = take().getBytes();
					at = 0;
				}
				length = Math.min(length, line.length - at);
				System.arraycopy(line, at, buffer, offset, length);
				at += length;
				return length;
			}
		});
		launch();
	}

	private String take() {
		try {
			return lines.take() + "\n";
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A new game in a new window, as a restart of the program. */
	void launch() throws InterruptedException {
		game = new SmartBubbles(new SmartBubblesDesktop());
		Thread window = new Thread(() -> {
			try {
				new JoglApplication(game, "Smart Bubbles", 800, 480, false);
			} catch (Throwable t) {
				failure = t;
			}
			waiting.release();
		});
		window.start();
		await();
	}

	private void await() throws InterruptedException {
		if (failure == null) assertTrue(waiting.tryAcquire(60, TimeUnit.SECONDS), "the window did not ask for the next line");
		assertNull(failure);
	}

	/** Runs the lines and returns what the program printed meanwhile. */
	String send(String... commands) throws InterruptedException {
		int from = out.size();
		for (String command : commands) {
			lines.add(command);
			await();
		}
		return out.toString().substring(from);
	}

	/** How many lines of a screen listing match the regex. */
	static int count(String screen, String regex) {
		int count = 0;
		for (Matcher m = Pattern.compile(regex, Pattern.MULTILINE).matcher(screen); m.find();)
			count++;
		return count;
	}

	String screen() throws InterruptedException {
		return send("screen");
	}

	/** PLAY, then level 1: the game screen with a new field. */
	void playLevelOne() throws InterruptedException {
		send("click 400 156", "click 254 123");
	}

	/** Gives every visible ball of the field the colour type. */
	void fill(int type) {
		for (int i = 0; i < game.masField.size; i++)
			if (game.masField.get(i).visible) game.masField.get(i).type = type;
	}

	/** Shows a ball of colour type in each of the cells. */
	void paint(int type, int... cells) {
		for (int cell : cells) {
			game.masField.get(cell).visible = true;
			game.masField.get(cell).type = type;
		}
	}

	@AfterEach
	void quit() throws InterruptedException {
		try {
			send("quit");
		} finally {
			System.setOut(stdout);
			System.setIn(stdin);
		}
	}
}
