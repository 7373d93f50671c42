/*
 * Chooses a seven-row table of score bands from a boolean gender flag and an age, then maps a
 * score to the highest row whose threshold lies strictly below it. When gender is true there are
 * thirteen age bands: up to 14, then five-year steps from 15 to 69, then 70 and over. When it is
 * false there are eleven: up to 24, then five-year steps to 69, then 70 and over. Each row's level
 * from 0 to 6 selects a localized message in FitnessLevel.getMessage. Example: gender true, age 30
 * selects buildBandTable16, and a score of 45.5 passes thresholds 0, 29, 35 and 41 but not 46,
 * giving level 3 and the "average" message.
 */
package com.torrebex.android.pear.util;

import android.content.Context;

import member.android.trxshop.R;

public class FitnessLevels {

    /**
     * Assigned exactly once by the constructor; every branch assigns a table.
     */
    private final FitnessLevel[] levels;

    public FitnessLevel levelAt(int index) {
        // An index at or past the end of the table returns null.
        return (levels != null && index < levels.length ? levels[index] : null);
    }

    /**
     * Scans every row and keeps the last one whose threshold is strictly below the value.
     * Thresholds rise through each table, so that is the highest qualifying row. A value equal to
     * a threshold stays in the row below: with buildBandTable1, 27 gives level 0 and 27.5 gives
     * level 1. A value of 0 or less passes no threshold and returns null. Ceilings are never
     * checked, so scores above 100 still give level 6.
     */
    public FitnessLevel levelFor(double value) {
        FitnessLevel result = null;

        if (levels != null) {
            for (FitnessLevel level : levels) {
                if (level.threshold < value) {
                    result = level;
                }
            }
        }

        return result;
    }

    public FitnessLevels(boolean gender, int age) {
        // The age ranges are inclusive upper bounds tested in order, so age 24 picks the 20–24
        // table and age 25 the next one. Negative ages fall into the first table, and any age of
        // 70 or more into the last.
        if (gender) {
            if (age <= 14) {
                levels = buildBandTable12();
            } else if (age <= 19) {
                levels = buildBandTable13();
            } else if (age <= 24) {
                levels = buildBandTable14();
            } else if (age <= 29) {
                levels = buildBandTable15();
            } else if (age <= 34) {
                levels = buildBandTable16();
            } else if (age <= 39) {
                levels = buildBandTable17();
            } else if (age <= 44) {
                levels = buildBandTable18();
            } else if (age <= 49) {
                levels = buildBandTable19();
            } else if (age <= 54) {
                levels = buildBandTable20();
            } else if (age <= 59) {
                levels = buildBandTable21();
            } else if (age <= 64) {
                levels = buildBandTable22();
            } else if (age <= 69) {
                levels = buildBandTable23();
            } else {
                levels = buildBandTable24();
            }
        } else {
            // Same scheme without the younger bands: every age up to 24, including negative ones,
            // uses buildBandTable1.
            if (age <= 24) {
                levels = buildBandTable1();
            } else if (age <= 29) {
                levels = buildBandTable2();
            } else if (age <= 34) {
                levels = buildBandTable3();
            } else if (age <= 39) {
                levels = buildBandTable4();
            } else if (age <= 44) {
                levels = buildBandTable5();
            } else if (age <= 49) {
                levels = buildBandTable6();
            } else if (age <= 54) {
                levels = buildBandTable7();
            } else if (age <= 59) {
                levels = buildBandTable8();
            } else if (age <= 64) {
                levels = buildBandTable9();
            } else if (age <= 69) {
                levels = buildBandTable10();
            } else {
                levels = buildBandTable11();
            }
        }
    }

    /**
     * Selected when gender is false and age is 24 or less. Thresholds are 0, 27, 32, 37, 42, 47
     * and 51; a score of 40 passes 37 but not 42, giving level 3.
     */
    private FitnessLevel[] buildBandTable1() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 27),
                                    new FitnessLevel(1, 27, 31),
                                    new FitnessLevel(2, 32, 36),
                                    new FitnessLevel(3, 37, 41),
                                    new FitnessLevel(4, 42, 46),
                                    new FitnessLevel(5, 47, 51),
                                    new FitnessLevel(6, 51, 100) });
    }
    /**
     * Gender false, ages 25–29. Thresholds are 0, 26, 31, 36, 41, 45 and 49; a score of 45 equals
     * the level-5 threshold, so it stays at level 4.
     */
    private FitnessLevel[] buildBandTable2() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 26),
                                    new FitnessLevel(1, 26, 30),
                                    new FitnessLevel(2, 31, 35),
                                    new FitnessLevel(3, 36, 40),
                                    new FitnessLevel(4, 41, 44),
                                    new FitnessLevel(5, 45, 49),
                                    new FitnessLevel(6, 49, 100) });
    }
    /**
     * Gender false, ages 30–34. Thresholds are 0, 25, 30, 34, 38, 43 and 46; a score of 30 passes
     * only 0 and 25, giving level 1.
     */
    private FitnessLevel[] buildBandTable3() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 25),
                                    new FitnessLevel(1, 25, 29),
                                    new FitnessLevel(2, 30, 33),
                                    new FitnessLevel(3, 34, 37),
                                    new FitnessLevel(4, 38, 42),
                                    new FitnessLevel(5, 43, 46),
                                    new FitnessLevel(6, 46, 100) });
    }
    /**
     * Gender false, ages 35–39. Thresholds are 0, 24, 28, 32, 36, 41 and 44; a score of 44.5
     * passes all seven, giving level 6.
     */
    private FitnessLevel[] buildBandTable4() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 24),
                                    new FitnessLevel(1, 24, 27),
                                    new FitnessLevel(2, 28, 31),
                                    new FitnessLevel(3, 32, 35),
                                    new FitnessLevel(4, 36, 40),
                                    new FitnessLevel(5, 41, 44),
                                    new FitnessLevel(6, 44, 100) });
    }
    /**
     * Gender false, ages 40–44. Thresholds are 0, 22, 26, 30, 34, 38 and 41; a score of 33 passes
     * 30 but not 34, giving level 3.
     */
    private FitnessLevel[] buildBandTable5() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 22),
                                    new FitnessLevel(1, 22, 25),
                                    new FitnessLevel(2, 26, 29),
                                    new FitnessLevel(3, 30, 33),
                                    new FitnessLevel(4, 34, 37),
                                    new FitnessLevel(5, 38, 41),
                                    new FitnessLevel(6, 41, 100) });
    }
    /**
     * Gender false, ages 45–49. Thresholds are 0, 21, 24, 28, 32, 36 and 38; a score of exactly 21
     * passes only 0, giving level 0.
     */
    private FitnessLevel[] buildBandTable6() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 21),
                                    new FitnessLevel(1, 21, 23),
                                    new FitnessLevel(2, 24, 27),
                                    new FitnessLevel(3, 28, 31),
                                    new FitnessLevel(4, 32, 35),
                                    new FitnessLevel(5, 36, 38),
                                    new FitnessLevel(6, 38, 100) });
    }
    /**
     * Gender false, ages 50–54. Thresholds are 0, 19, 23, 26, 30, 33 and 36; a score of 31 passes
     * 30 but not 33, giving level 4.
     */
    private FitnessLevel[] buildBandTable7() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 19),
                                    new FitnessLevel(1, 19, 22),
                                    new FitnessLevel(2, 23, 25),
                                    new FitnessLevel(3, 26, 29),
                                    new FitnessLevel(4, 30, 32),
                                    new FitnessLevel(5, 33, 36),
                                    new FitnessLevel(6, 36, 100) });
    }
    /**
     * Gender false, ages 55–59. Thresholds are 0, 18, 21, 24, 28, 30 and 33; a score of 25 passes
     * 24 but not 28, giving level 3.
     */
    private FitnessLevel[] buildBandTable8() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 18),
                                    new FitnessLevel(1, 18, 20),
                                    new FitnessLevel(2, 21, 23),
                                    new FitnessLevel(3, 24, 27),
                                    new FitnessLevel(4, 28, 30),
                                    new FitnessLevel(5, 31, 33),
                                    new FitnessLevel(6, 33, 100) });
    }
    /**
     * Gender false, ages 60–64. Thresholds are 0, 16, 19, 22, 25, 28 and 30; a score of 29 passes
     * 28 but not 30, giving level 5.
     */
    private FitnessLevel[] buildBandTable9() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 16),
                                    new FitnessLevel(1, 16, 18),
                                    new FitnessLevel(2, 19, 21),
                                    new FitnessLevel(3, 22, 24),
                                    new FitnessLevel(4, 25, 27),
                                    new FitnessLevel(5, 28, 30),
                                    new FitnessLevel(6, 30, 100) });
    }
    /**
     * Gender false, ages 65–69. Here a row's threshold equals the previous row's ceiling. A score
     * of 16 passes 14 but not 16, giving level 1.
     */
    private FitnessLevel[] buildBandTable10() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 14),
                                    new FitnessLevel(1, 14, 16),
                                    new FitnessLevel(2, 16, 19),
                                    new FitnessLevel(3, 19, 22),
                                    new FitnessLevel(4, 22, 25),
                                    new FitnessLevel(5, 25, 27),
                                    new FitnessLevel(6, 27, 100) });
    }
    /**
     * Gender false, age 70 and over. Thresholds are 0, 13, 15, 17, 20, 23 and 25; a score of 26
     * passes all seven, giving level 6.
     */
    private FitnessLevel[] buildBandTable11() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 13),
                                    new FitnessLevel(1, 13, 15),
                                    new FitnessLevel(2, 15, 17),
                                    new FitnessLevel(3, 17, 20),
                                    new FitnessLevel(4, 20, 23),
                                    new FitnessLevel(5, 23, 25),
                                    new FitnessLevel(6, 25, 100) });
    }
    /**
     * Gender true, age 14 or less. Thresholds are 0, 34, 41, 47, 54, 60 and 66; a score of 50
     * passes 47 but not 54, giving level 3.
     */
    private FitnessLevel[] buildBandTable12() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 34),
                                    new FitnessLevel(1, 34, 41),
                                    new FitnessLevel(2, 41, 47),
                                    new FitnessLevel(3, 47, 54),
                                    new FitnessLevel(4, 54, 60),
                                    new FitnessLevel(5, 60, 66),
                                    new FitnessLevel(6, 66, 100) });
    }
    /**
     * Gender true, ages 15–19. Thresholds are 0, 33, 38, 46, 52, 58 and 64; a score of 38 passes
     * 33 but not 38, giving level 1.
     */
    private FitnessLevel[] buildBandTable13() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 33),
                    new FitnessLevel(1, 33, 38),
                    new FitnessLevel(2, 38, 46),
                    new FitnessLevel(3, 46, 52),
                    new FitnessLevel(4, 52, 58),
                    new FitnessLevel(5, 58, 64),
                    new FitnessLevel(6, 64, 100) });
    }
    /**
     * Gender true, ages 20–24. Thresholds are 0, 32, 38, 44, 51, 57 and 62; a score of 60 passes
     * 57 but not 62, giving level 5.
     */
    private FitnessLevel[] buildBandTable14() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 32),
                                    new FitnessLevel(1, 32, 37),
                                    new FitnessLevel(2, 38, 43),
                                    new FitnessLevel(3, 44, 50),
                                    new FitnessLevel(4, 51, 56),
                                    new FitnessLevel(5, 57, 62),
                                    new FitnessLevel(6, 62, 100) });
    }
    /**
     * Gender true, ages 25–29. Thresholds are 0, 31, 36, 43, 49, 54 and 59; a score of 43 passes
     * 36 but not 43, giving level 2.
     */
    private FitnessLevel[] buildBandTable15() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 31),
                                    new FitnessLevel(1, 31, 35),
                                    new FitnessLevel(2, 36, 42),
                                    new FitnessLevel(3, 43, 48),
                                    new FitnessLevel(4, 49, 53),
                                    new FitnessLevel(5, 54, 59),
                                    new FitnessLevel(6, 59, 100) });
    }
    /**
     * Gender true, ages 30–34. Thresholds are 0, 29, 35, 41, 46, 52 and 56; a score of 52.5 passes
     * 52 but not 56, giving level 5.
     */
    private FitnessLevel[] buildBandTable16() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 29),
                                    new FitnessLevel(1, 29, 34),
                                    new FitnessLevel(2, 35, 40),
                                    new FitnessLevel(3, 41, 45),
                                    new FitnessLevel(4, 46, 51),
                                    new FitnessLevel(5, 52, 56),
                                    new FitnessLevel(6, 56, 100) });
    }
    /**
     * Gender true, ages 35–39. Thresholds are 0, 28, 33, 39, 44, 49 and 54; a score of 20 passes
     * only 0, giving level 0.
     */
    private FitnessLevel[] buildBandTable17() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 28),
                                    new FitnessLevel(1, 28, 32),
                                    new FitnessLevel(2, 33, 38),
                                    new FitnessLevel(3, 39, 43),
                                    new FitnessLevel(4, 44, 48),
                                    new FitnessLevel(5, 49, 54),
                                    new FitnessLevel(6, 54, 100) });
    }
    /**
     * Gender true, ages 40–44. Thresholds are 0, 26, 32, 36, 42, 47 and 51; a score of 36.5 passes
     * 36 but not 42, giving level 3.
     */
    private FitnessLevel[] buildBandTable18() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 26),
                                    new FitnessLevel(1, 26, 31),
                                    new FitnessLevel(2, 32, 35),
                                    new FitnessLevel(3, 36, 41),
                                    new FitnessLevel(4, 42, 46),
                                    new FitnessLevel(5, 47, 51),
                                    new FitnessLevel(6, 51, 100) });
    }
    /**
     * Gender true, ages 45–49. Thresholds are 0, 25, 30, 35, 40, 44 and 48; a score of 48 passes
     * 44 but not 48, giving level 5.
     */
    private FitnessLevel[] buildBandTable19() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 25),
                                    new FitnessLevel(1, 25, 29),
                                    new FitnessLevel(2, 30, 34),
                                    new FitnessLevel(3, 35, 39),
                                    new FitnessLevel(4, 40, 43),
                                    new FitnessLevel(5, 44, 48),
                                    new FitnessLevel(6, 48, 100) });
    }
    /**
     * Gender true, ages 50–54. Thresholds are 0, 24, 28, 33, 37, 42 and 46; a score of 30 passes
     * 28 but not 33, giving level 2.
     */
    private FitnessLevel[] buildBandTable20() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 24),
                                    new FitnessLevel(1, 24, 27),
                                    new FitnessLevel(2, 28, 32),
                                    new FitnessLevel(3, 33, 36),
                                    new FitnessLevel(4, 37, 41),
                                    new FitnessLevel(5, 42, 46),
                                    new FitnessLevel(6, 46, 100) });
    }
    /**
     * Gender true, ages 55–59. Thresholds are 0, 22, 27, 31, 35, 40 and 43; a score of 35.1 passes
     * 35, giving level 4.
     */
    private FitnessLevel[] buildBandTable21() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 22),
                                    new FitnessLevel(1, 22, 26),
                                    new FitnessLevel(2, 27, 30),
                                    new FitnessLevel(3, 31, 34),
                                    new FitnessLevel(4, 35, 39),
                                    new FitnessLevel(5, 40, 43),
                                    new FitnessLevel(6, 43, 100) });
    }
    /**
     * Gender true, ages 60–64. Thresholds are 0, 21, 25, 29, 33, 37 and 40; a score of 41 passes
     * all seven, giving level 6.
     */
    private FitnessLevel[] buildBandTable22() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 21),
                new FitnessLevel(1, 21, 24),
                new FitnessLevel(2, 25, 28),
                new FitnessLevel(3, 29, 32),
                new FitnessLevel(4, 33, 36),
                new FitnessLevel(5, 37, 40),
                new FitnessLevel(6, 40, 100) });
    }
    /**
     * Gender true, ages 65–69. Here a row's threshold equals the previous row's ceiling. A score
     * of 23 passes 20 but not 23, giving level 1.
     */
    private FitnessLevel[] buildBandTable23() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 20),
                new FitnessLevel(1, 20, 23),
                new FitnessLevel(2, 23, 27),
                new FitnessLevel(3, 27, 31),
                new FitnessLevel(4, 31, 35),
                new FitnessLevel(5, 35, 38),
                new FitnessLevel(6, 38, 100) });
    }
    /**
     * Gender true, age 70 and over. Thresholds are 0, 18, 20, 24, 27, 30 and 34; a score of 18
     * gives level 0, and a score of 0 passes no row, so levelFor returns null.
     */
    private FitnessLevel[] buildBandTable24() {
        return (new FitnessLevel[]{ new FitnessLevel(0, 0, 18),
                new FitnessLevel(1, 18, 20),
                new FitnessLevel(2, 20, 24),
                new FitnessLevel(3, 24, 27),
                new FitnessLevel(4, 27, 30),
                new FitnessLevel(5, 30, 34),
                new FitnessLevel(6, 34, 100) });
    }
    /**
     * Inner, non-static class, so each row belongs to a FitnessLevels instance; rows are built
     * only by the table methods above.
     */
    public class FitnessLevel {
        public int level;
        public int threshold;
        /**
         * Stored for callers; levelFor reads only threshold.
         */
        public int ceiling;

        FitnessLevel(int level, int threshold, int ceiling) {
            this.level = level;
            this.threshold = threshold;
            this.ceiling = ceiling;
        }
        /**
         * Levels 0 to 6 map, in order, from the very-poor to the excellent string resource.
         * Because the fields are public and writable, a level outside that range is possible, and
         * it yields null.
         */
        public String getMessage(Context context) {
            String message;

            switch (level) {
                case 0:
                    message = context.getString(R.string.workout_results_fitness_number_message_very_poor);
                    break;

                case 1:
                    message = context.getString(R.string.workout_results_fitness_number_message_poor);
                    break;

                case 2:
                    message = context.getString(R.string.workout_results_fitness_number_message_fair);
                    break;

                case 3:
                    message = context.getString(R.string.workout_results_fitness_number_message_average);
                    break;

                case 4:
                    message = context.getString(R.string.workout_results_fitness_number_message_good);
                    break;

                case 5:
                    message = context.getString(R.string.workout_results_fitness_number_message_very_good);
                    break;

                case 6:
                    message = context.getString(R.string.workout_results_fitness_number_message_excellent);
                    break;

                default:
                    message = null;
            }
            return (message);
        }
    }
}
