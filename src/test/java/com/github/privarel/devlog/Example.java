package com.github.privarel.devlog;

import java.io.FileNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays the part of a program that logs through SLF4J with DevLog on its
 * classpath: run it with the README's example command.
 */
public class Example {

    private static final Logger LOG = LoggerFactory.getLogger(Example.class);

    // kept reachable: the log holds only weak references to its arguments
    private static final int[] NUMBERS = { 1, 2, 3 };
    private static final Point POINT = new Point(3, 4, "corner");

    static class Point {
        private int x;
        private int y;
        private String label;

        Point(int x, int y, String label) {
            this.x = x;
            this.y = y;
            this.label = label;
        }

        @Override
        public String toString() {
            return label + " (" + x + ", " + y + ")";
        }
    }

    public static void main(String[] args) {
        LOG.trace("Starting with {} arguments", args.length);
        LOG.debug("Numbers: {}", NUMBERS);
        // POINT expands in the inspector into x, y and label.
        LOG.info("Point {} and numbers {}", POINT, NUMBERS);
        LOG.warn("Label {} is used twice", POINT.label);
        // The trailing exception has no placeholder, so it becomes the entry's exception rather
        // than an argument.
        LOG.error("Could not read {}", "settings.txt",
                new FileNotFoundException("settings.txt (No such file)"));
    }
}
