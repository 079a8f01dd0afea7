package BelleNia;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;

/**
 * A date and time. Patterns use y, M, d, H, m, s and f for fractions of a second ("fffffff" is
 * seven digits).
 */
public class DateTimeValue {
    private final LocalDateTime value;

    private DateTimeValue(LocalDateTime value) {
        this.value = value;
    }

    /** Parses value in exactly the pattern; a missing date is 0001-01-01 and a missing time midnight. */
    public static DateTimeValue parseExact(String value, String pattern) {
        TemporalAccessor t = formatter(pattern).parse(value);
        LocalDate date = t.query(TemporalQueries.localDate());
        LocalTime time = t.query(TemporalQueries.localTime());
        return new DateTimeValue(LocalDateTime.of(date != null ? date : LocalDate.of(1, 1, 1),
                time != null ? time : LocalTime.MIDNIGHT));
    }

    /** Parses an ISO date and time ("T" or a space between them), date or time. */
    public static DateTimeValue parse(String value) throws OperationException {
        String v = value.trim();
        try {
            return new DateTimeValue(LocalDateTime.parse(v.replace(' ', 'T')));
        } catch (DateTimeParseException e) {
            // not a date and time
        }
        try {
            return new DateTimeValue(LocalDate.parse(v).atStartOfDay());
        } catch (DateTimeParseException e) {
            // not a date
        }
        try {
            return new DateTimeValue(LocalTime.parse(v).atDate(LocalDate.of(1, 1, 1)));
        } catch (DateTimeParseException e) {
            throw new OperationException("Invalid date or time value '" + value + "'", e);
        }
    }

    public String format(String pattern) {
        return formatter(pattern).format(value);
    }

    private static DateTimeFormatter formatter(String pattern) {
        return DateTimeFormatter.ofPattern(pattern.replace('f', 'S'));
    }
}
