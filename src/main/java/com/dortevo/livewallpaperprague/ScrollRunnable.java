/*
 * Advances the wallpaper by one tick: it moves the scroll offset back and forth across the tile
 * strip, steps the pulse counter and the clock, then reschedules itself after scrollDelay and
 * posts one frame. Removing its own pending posts first keeps a single scroll loop however often
 * it is posted.
 */
package com.dortevo.livewallpaperprague;

import java.util.Calendar;
import java.util.Date;

final class ScrollRunnable implements Runnable
{
	final PanoramaEngine engine;
	
	ScrollRunnable(PanoramaEngine engine)
	{
		this.engine = engine;
	}
	
	@Override
	public final void run()
	{
		int timeIncrement = 0;
		
		this.engine.handler.removeCallbacks(this.engine.scrollTask);
		
		// Move.
		
		if (this.engine.scrollingForward)
		{
			// Each tick moves a fixed share of the screen width; at the far end the offset is
			// clamped to the strip width minus the screen width, so ten 480-pixel tiles on a
			// 720-pixel screen stop at 4080, and the direction reverses.
			this.engine.scrollOffset += this.engine.width / LiveWallpaperService.scrollStepsPerScreen;
			
			if (this.engine.scrollOffset >= (this.engine.tileWidth * this.engine.tiles.length) - this.engine.width)
			{
				this.engine.scrollOffset = (this.engine.tileWidth * this.engine.tiles.length) - this.engine.width;
				this.engine.scrollingForward = false;
			}
		}
		else
		{
			this.engine.scrollOffset -= this.engine.width / LiveWallpaperService.scrollStepsPerScreen;
			
			if (this.engine.scrollOffset < 0)
			{
				this.engine.scrollOffset = 0;
				this.engine.scrollingForward = true;
			}
		}
		
		// Pulse.
		
		if (this.engine.pulse < 255)
		{
			this.engine.pulse += 1;
		}
		else
		{
			this.engine.pulse = 0;
		}
		
		// Time changes.
		
		if (this.engine.enableTimeChange)
		{
			switch (this.engine.timeSpeed)
			{
				case LOW:
					timeIncrement = 1;
					break;
				case MEDIUM:
					timeIncrement = 2;
					break;
				case HIGH:
					timeIncrement = 3;
					break;
				case REAL:
					Date time = Calendar.getInstance().getTime();
					// REAL mode takes the wall clock minute instead of adding an increment.
					this.engine.timeOfDay = time.getHours() * 60 + time.getMinutes();
					break;
			}
			
			if (timeIncrement > 0)
			{
				// Simulated time adds 1 to 3 minutes per tick and drops to 0 once it reaches 1440
				// or more.
				if (this.engine.timeOfDay < 1440)
				{
					this.engine.timeOfDay += timeIncrement;
				}
				else
				{
					this.engine.timeOfDay = 0;
				}
			}
		}
		
		// Schedule the next move and frame.
		
		this.engine.handler.postDelayed(this.engine.scrollTask, this.engine.scrollDelay);
		this.engine.handler.post(this.engine.frameTask);
	}
}
