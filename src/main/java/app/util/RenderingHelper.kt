/*
 * Draws a render layer into the current draw scope, and sets up a one-time notification option.
 * drawLayer records the layer when needed. It then hands drawing to the hardware-accelerated
 * owner, or on a software canvas applies alpha, blend mode, color filter, transform and clip
 * itself with canvas saves. It registers the layer as a dependency of any enclosing layer and
 * undoes every save in reverse order. initProxyNotification reads a stored flag and manifest
 * metadata to choose a delegation flag.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import app.drawscope.DrawContext
import app.drawscope.LayerScope
import app.errors.CodedException
import app.graphics.CanvasAccess
import app.graphics.DrawCanvas
import app.graphics.GraphicsErrors
import app.graphics.LayerPath
import app.graphics.PathFactory
import app.graphics.PathOutline
import app.graphics.RectangleOutline
import app.graphics.RoundedOutline
import app.graphics.ShapeOutline
import app.layer.RenderLayer
import app.sets.HashedSet
import com.applovin.impl.m9_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

fun drawLayer(drawContext: DrawContext, renderLayer: RenderLayer) {
    val drawScope = drawContext.state()
    val canvas = drawScope.canvas()
    // The scope's current layer, if there is one, is the enclosing layer that records this one as
    // a dependency.
    val parentLayer = drawScope.layer as RenderLayer?
    val owner = renderLayer.impl
    val isReleased = renderLayer.released

    if (isReleased) return

    renderLayer.prepare()

    // Records the content when nothing valid is recorded yet; failures are ignored.
    if (!owner.isValid()) {
        try {
            val density = renderLayer.density
            val layoutDirection = renderLayer.layoutDirection
            renderLayer.impl.record(density, layoutDirection, renderLayer, renderLayer.drawBlock)
        } catch (e: Throwable) {
        }
    }

    // Elevation needs Z ordering turned on for the canvas. It is turned off again at the end.
    val hasElevation = owner.elevation() > 0.0f
    if (hasElevation) {
        canvas.enableZ()
    }

    val rawAndroidCanvas = CanvasAccess.nativeCanvas(canvas)
    val isHardwareAccelerated = rawAndroidCanvas.isHardwareAccelerated
    // Example: topLeft x 10, y 20 and size 100 by 50 give bounds from (10, 20) to (110, 70).
    if (!isHardwareAccelerated) {
        // Both packed values hold two ints: x in the high half, y in the low half.
        var packedOffset = renderLayer.topLeft
        val offsetY = (packedOffset and 0xFFFFFFFFL).toInt().toFloat()
        val offsetX = (packedOffset shr 32).toInt().toFloat()
        packedOffset = renderLayer.size
        val right = (packedOffset shr 32).toInt() + offsetX
        val bottom = offsetY + (packedOffset and 0xFFFFFFFFL).toInt()
        val alpha = owner.alpha()
        val colorFilter = owner.colorFilter()
        val blendMode = owner.blendMode()
        // A fully opaque layer with blend mode code 3, no color filter and a compositing strategy
        // other than 1 needs only a plain save. Any other combination needs an offscreen saveLayer
        // painted with those properties.
        val needsNoLayer = !(alpha < 1.0f) && blendMode == 3 && colorFilter == null && owner.compositingStrategy() != 1

        if (needsNoLayer) {
            rawAndroidCanvas.save()
        } else {
            // The paint is created on first need and kept on the layer, so later draws reuse it.
            var layerPaint = renderLayer.paint
            if (layerPaint == null) {
                layerPaint = ShapeOutline.newPaint()
                renderLayer.paint = layerPaint
            }
            layerPaint.setAlpha(alpha)
            layerPaint.setBlendMode(blendMode)
            layerPaint.setColorFilter(colorFilter)
            rawAndroidCanvas.saveLayer(offsetX, offsetY, right, bottom, layerPaint.nativePaint as Paint)
        }

        // The translation comes after the save, so the saveLayer bounds stay in parent coordinates
        // while content is drawn relative to the layer's top-left. The layer matrix is applied
        // after that.
        rawAndroidCanvas.translate(offsetX, offsetY)
        rawAndroidCanvas.concat(owner.matrix())
    }

    // Clipping is applied here only for software canvases with clip set. The matching restore
    // follows the drawing.
    val hasCustomClip = !isHardwareAccelerated && renderLayer.clip
    if (hasCustomClip) {
        canvas.save()
        val outline = renderLayer.outline()
        when (outline) {
            is RectangleOutline -> {
                val rect = outline.rect
                DrawCanvas.clipRect(canvas, rect)
            }
            is RoundedOutline -> {
                // The clip path is cached on the layer and rewound for reuse instead of being
                // allocated again.
                var path = renderLayer.clipPath
                if (path != null) {
                    path.nativePath.rewind()
                } else {
                    path = PathFactory.newPath()
                    renderLayer.clipPath = path
                }
                LayerPath.addRoundRect(path, outline.roundRect)
                canvas.clipPath(path)
            }
            is PathOutline -> canvas.clipPath(outline.path)
            else -> throw CodedException(3, 0.toByte())
        }
    }

    if (parentLayer != null) {
        val dependencyTracker = parentLayer.tracker
        // Outside tracking, the problem is reported, but registration still goes ahead.
        if (!dependencyTracker.tracking) {
            GraphicsErrors.report("Only add dependencies during a tracking")
        }

        // Dependencies are held in a single field until a second one arrives. Then both move into
        // a set and the single field is cleared.
        val dependentList = dependencyTracker.dependencies as HashedSet?
        if (dependentList != null) {
            dependentList.add(renderLayer)
        } else {
            val singleDependent = dependencyTracker.dependency as RenderLayer?
            if (singleDependent != null) {
                val newList = HashedSet()
                newList.add(singleDependent)
                newList.add(renderLayer)
                dependencyTracker.dependencies = newList
                dependencyTracker.dependency = null
            } else {
                dependencyTracker.dependency = renderLayer
            }
        }

        // A layer that was not a dependency in the previous pass gains a usage.
        val excludedLayers = dependencyTracker.oldDependencies as HashedSet?
        val isNewDependency = if (excludedLayers != null) {
            // Removing the layer from the previous pass's set returns true when it was there, so
            // only layers missing from that set count as new.
            !excludedLayers.remove(renderLayer)
        } else if (dependencyTracker.oldDependency as RenderLayer? !== renderLayer) {
            true
        } else {
            // A match with the single previous dependency clears that field, so drawing the same
            // layer again in this pass counts as new.
            dependencyTracker.oldDependency = null
            false
        }

        if (isNewDependency) {
            renderLayer.usageCount++
        }
    }

    val rawCanvas = CanvasAccess.nativeCanvas(canvas)
    if (!rawCanvas.isHardwareAccelerated) {
        var layerScope = renderLayer.drawScope
        if (layerScope == null) {
            layerScope = LayerScope()
            renderLayer.drawScope = layerScope
        }

        // Points the shared draw state at this layer and restores the previous values afterwards.
        val wrapper = layerScope.state
        val layerDensity = renderLayer.density
        val layerDirection = renderLayer.layoutDirection
        val layerSize = Sizes.fromIntSize(renderLayer.size)
        val savedParams = (wrapper.scope as LayerScope).params
        val savedDensity = savedParams.density
        val savedDirection = savedParams.layoutDirection
        val savedCanvas = wrapper.canvas()
        val savedSize = wrapper.size()
        val savedParent = wrapper.layer as RenderLayer?

        wrapper.setDensity(layerDensity)
        wrapper.setLayoutDirection(layerDirection)
        wrapper.setCanvas(canvas)
        wrapper.setSize(layerSize)
        wrapper.layer = renderLayer

        // The finally block restores the canvas and every saved state value even if drawing the
        // content throws. The enclosing draw then sees its own density, direction, canvas, size
        // and layer again.
        canvas.save()
        try {
            renderLayer.drawContent(layerScope)
        } finally {
            canvas.restore()
            wrapper.setDensity(savedDensity)
            wrapper.setLayoutDirection(savedDirection)
            wrapper.setCanvas(savedCanvas)
            wrapper.setSize(savedSize)
            wrapper.layer = savedParent
        }
    } else {
        owner.draw(canvas)
    }

    // The undo steps run in reverse order of setup: first the clip save, then Z ordering, then the
    // software save or saveLayer.
    if (hasCustomClip) {
        canvas.restore()
    }

    if (hasElevation) {
        canvas.disableZ()
    }

    if (!isHardwareAccelerated) {
        rawAndroidCanvas.restore()
    }
}

/**
 * Returns at once when the stored flag is already set; nothing here writes that flag. Delegation
 * defaults to true when the package info, its metadata or the key is missing, or when the package
 * is not found.
 */
fun initProxyNotification(context: Context) {
    val manager = NotificationPrefs.preferences(context)
    val initialized = manager.getBoolean("proxy_notification_initialized", false)

    if (initialized) return

    val shouldDelegate = try {
        val appContext = context.applicationContext
        val packageManager = appContext.packageManager
        val appInfo = packageManager?.getApplicationInfo(appContext.packageName, 128)
        val delegationEnabled = appInfo?.let {
            when {
                it.metaData?.containsKey("firebase_messaging_notification_delegation_enabled") == true ->
                    it.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                else -> true
            }
        } ?: true
        delegationEnabled
    } catch (e: PackageManager.NameNotFoundException) {
        true
    }

    // Below API 29, the only thing created is an already completed task with a null result.
    if (Build.VERSION.SDK_INT >= 29) {
        val taskSource = TaskCompletionSource<Void>()
        m9_2(context, shouldDelegate, taskSource, 3).run()
        taskSource.task
    } else {
        Tasks.forResult(null)
    }
}
