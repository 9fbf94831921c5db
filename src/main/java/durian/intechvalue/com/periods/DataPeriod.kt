package durian.intechvalue.com.periods

// Held by InputPeriod4MaintainFruit (periodData); it carries no fields yet.
class DataPeriod
