package time;

/** A fixed offset from UTC, such as "+03:30". */
public final class ZoneOffset extends ZoneId {

    public static final ZoneOffset UTC = new ZoneOffset(org.threeten.bp.ZoneOffset.UTC);

    public final int totalSeconds;
    public final String id;

    private ZoneOffset(org.threeten.bp.ZoneOffset offset) {
        this.totalSeconds = offset.getTotalSeconds();
        this.id = offset.getId();
    }

    /** Throws DateTimeException when the id is no offset. */
    public static ZoneOffset of(String offsetId) {
        return new ZoneOffset(org.threeten.bp.ZoneOffset.of(offsetId));
    }

    @Override
    public String getId() {
        return id;
    }
}
