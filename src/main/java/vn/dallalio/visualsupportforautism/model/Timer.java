package vn.dallalio.visualsupportforautism.model;

import java.io.Serializable;

import vn.dallalio.visualsupportforautism.util.TimeParts;

/**
 * Timer class representing a timer within the application.
 */
public class Timer implements Serializable {

	private long timerId;
	private String name;

	private TimeParts timeParts;


	/**
	 * Create a timer with the given name and time parts.
	 *
	 * @param name      The name of the timer.
	 * @param timeParts The time parts to use with this timer.
	 */
	public Timer(final String name, final TimeParts timeParts) {
		// Null is rejected here and in setTimeParts, since getTotalTime reads timeParts without a
		// check.
		if(timeParts == null) {
			throw new IllegalArgumentException("timeParts must not be null.");
		}

		// Every timer made from a name and time parts gets id -1.
		this.timerId = -1;
		this.name = name;
		this.timeParts = timeParts;
	}

	/**
	 * Create a timer with the given id, name, and timeInMillis.
	 *
	 * @param id           The id of the timer.
	 * @param name         The name of the timer.
	 * @param timeInMillis The time represented by this timer in milliseconds.
	 */
	public Timer(final long id, final String name, final long timeInMillis) {
		this.timerId = id;
		this.name = name;

		this.timeParts = TimeParts.fromMillis(timeInMillis);
	}

	public long getTimerId() {
		return timerId;
	}

	public long getTotalTime() {
		return timeParts.toMillis();
	}

	public String getName() {
		return this.name;
	}

	public TimeParts getTimeParts() {
		return timeParts;
	}


	public void setTimeParts(TimeParts timeParts) {
		if(timeParts == null) {
			throw new IllegalArgumentException("timeParts must not be null.");
		}

		this.timeParts = timeParts;
	}


	/**
	 * Equal only for the same class, the same id, names equal or both null, and equal timeParts.
	 * Two timers with id -1 are compared by name and time alone.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		if(getClass() != obj.getClass())
			return false;
		Timer other = (Timer) obj;
		if(timerId != other.timerId)
			return false;
		if(name == null) {
			if(other.name != null)
				return false;
		} else if(!name.equals(other.name))
			return false;
		if(timeParts == null) {
			if(other.timeParts != null)
				return false;
		} else if(!timeParts.equals(other.timeParts))
			return false;
		return true;
	}

	/**
	 * Uses the same fields as equals, so equal timers hash equally.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int. For example, ids 1 and 4294967296 both fold to 1.
		result = prime * result + (int) (timerId ^ (timerId >>> 32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((timeParts == null) ? 0 : timeParts.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "Timer [id=" + timerId + ", name=" + name + ", time=" + this.timeParts + "]";
	}
}
