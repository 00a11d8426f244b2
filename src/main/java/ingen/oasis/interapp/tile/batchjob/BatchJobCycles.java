/*
 * Each constant carries its cycle length in minutes: DAILY is 24 × 60 = 1440, WEEKLY is 7 × 1440 =
 * 10080.
 */
package ingen.oasis.interapp.tile.batchjob;

/**
 * Automatic batch job calculation cycles in minutes.
 */
public enum BatchJobCycles {


    /**
     * The constants are not listed in order of length, so values() and ordinal order do not follow
     * duration.
     */
    DAILY(1440),WEEKLY(10080),TWICE_DAILY(720),EVERY_THREE_HOURS(180),HOURLY(60),FIVE_MINUTES(5),THIRTY_MINUTES(30);


    private final int minutes;

    BatchJobCycles(int nMinutes){
        this.minutes = nMinutes;
    }

    public int getMinutes() {
        return minutes;
    }
}
