package com.zenbefen.android;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The calls that the stand-in answered, as its log (target/stand-in/requests.log) holds them. */
public final class StandInCalls {
    private StandInCalls() {
    }

    /** How many of the answered calls are this one (a part of its log line). */
    public static long count(String call) {
        try {
            return Files.readAllLines(Paths.get(System.getProperty("standin.log"))).stream()
                    .filter(line -> line.contains(call)).count();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
