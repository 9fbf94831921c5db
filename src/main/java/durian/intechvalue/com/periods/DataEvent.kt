package durian.intechvalue.com.periods

// Held by InputPeriod4MaintainFruit (eventData); it carries no fields yet.
class DataEvent
