// Injected into every page of the Facebook browser (FacebookWebFragment). When a video starts
// playing it reports it to the app through the "App" bridge:
//   App.getVideo(title, videoUrl, thumbnailUrl)  - the app downloads videoUrl, shows thumbnailUrl
//   App.loadAgain(pageUrl)                       - the app reloads the page (once per URL)
(function () {
    if (window.__fbVideoScript) return;
    window.__fbVideoScript = true;

    // A short stable name for a video: the page title plus a hash of the video's path.
    function title(src) {
        var path = src.split('?')[0], hash = 0;
        for (var i = 0; i < path.length; i++) hash = (hash * 31 + path.charCodeAt(i)) | 0;
        var name = (document.title || 'video').replace(/[^A-Za-z0-9]+/g, '_').replace(/^_+|_+$/g, '');
        return (name.substring(0, 40) || 'video') + '_' + (hash >>> 0).toString(16);
    }

    function report(video) {
        var src = video.currentSrc || video.src;
        if (!src && video.querySelector('source')) src = video.querySelector('source').src;
        if (!src || src.indexOf('blob:') === 0) {
            // A streamed video has no file address: a fresh load of the page gives one.
            App.loadAgain(location.href);
            return;
        }
        App.getVideo(title(src), src, video.poster || '');
    }

    document.addEventListener('play', function (e) {
        if (e.target && e.target.tagName === 'VIDEO') report(e.target);
    }, true);

    var playing = document.querySelectorAll('video');
    for (var i = 0; i < playing.length; i++) {
        if (!playing[i].paused) report(playing[i]);
    }
})();
