/*
 * Lists the category logos, giving each one a fixed integer logoId.
 */
package events

/**
 * The logoId is stored separately from the ordinal and the two differ: Vacation has ordinal 1 but
 * logoId 2.
 */
enum class EventCategoryLogo(val logoId: Int) {
    Automatic(0), Vacation(2), Medical(3), SickLeave(4), Training(5), WorkTrip(6),
    FamilyMemberCare(7), MedicalWithFamily(8), ExternalWork(9), Absence(10), Study(11), Private(12),
    HalfDayVacation(13), Service(14), Pass(15), Lunch1(16), Lunch2(17), RefundOvertime(18), NoPresence(19),
    WorkTime(20), Dinner(21), Break(22), DinnerAuto(23), SmokeBeak(24), BreakAuto(25), CollectiveDiner(26),
    CustomActionBreak(27), CustomActionLong(28), CustomActionShort(29), Pass2(30),
    Arrival(31), Departure(32), PauseBreakFinish(33), PauseBreakStart(34), InDayFinish(35), InDayStart(36),
    /**
     * Ids run from 0 to 39 with 1 not used, while NoActivity (-99) and Unknown (-1) are the only
     * negative ones.
     */
    MultipleDayStart(37), MultipleDayFinish(38), AutoLogOff(39), NoActivity(-99), Unknown(-1)
}
