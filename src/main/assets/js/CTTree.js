// The family tree page (ViewTreeActivity): draws each person (sML) and each couple (spML) into the
// span named for it, with links that the activity takes over: treeUrl + ProfileID shows that
// person's tree, addFamilyUrl + ProfileID opens adding family members. Levels below the first wait
// in hidden LevelNDivK blocks; ExpandLevel / CollapseLevel move them into LevelNChildTableK.
var TLang = 0;

function personHtml(first, last, id, active, alive, gender, image) {
    var cls = 'Person' + (gender === 'F' ? ' Female' : ' Male') + (alive === '0' ? ' Dead' : '') + (active === '1' ? ' Active' : '');
    var img = image ? "<img class='PersonImage' src='" + image + "'/>" : '';
    var name = id && id !== '0' ? first + ' ' + last : '';
    return "<div class='" + cls + "'>" + img + "<div class='PersonName'>" + name + '</div></div>';
}

function link(url, id, spouseId, html, extra) {
    return "<a " + (extra || '') + " href='" + url + 'ProfileID=' + id + (spouseId ? '&SpouseProfileID=' + spouseId : '') + "'>" + html + '</a>';
}

function upLink(treeUrl, id, arrowId) {
    return id && id !== '0' ? link(treeUrl, id, '', '&#8679;', "id='" + arrowId + "' class='UpArrow'") : '';
}

function sML(first, last, id, fatherId, treeUrl, addUrl, spanId) {
    var a = arguments;
    document.getElementById(spanId).innerHTML = "<table class='Box'><tr><td>" + upLink(treeUrl, fatherId, 'Up1') + '</td></tr><tr><td>'
        + link(treeUrl, id, '', personHtml(first, last, id, a[7], a[8], a[9], a[10])) + link(addUrl, id, '', '+', "class='AddLink'")
        + '</td></tr></table>';
}

function spML(pFirst, pLast, pId, sId, sFirst, sLast, blankSpouse, rootId, pFatherId, spanId) {
    var a = arguments, treeUrl = a[20], addUrl = a[21];
    document.getElementById(spanId).innerHTML = "<table class='Box'><tr><td>" + (a[22] === '1' ? upLink(treeUrl, pFatherId, 'Up1') : '')
        + '</td><td>' + (a[23] === '1' ? upLink(treeUrl, a[25], 'Up2') : '') + '</td></tr><tr><td>'
        + link(treeUrl, pId, '', personHtml(pFirst, pLast, pId, a[10], a[11], a[14], a[16])) + '</td><td>'
        + (sId !== '0' ? link(treeUrl, sId, '', personHtml(sFirst, sLast, sId, a[12], a[13], a[15], a[17])) : '')
        + "</td></tr><tr><td colspan='2'>" + link(addUrl, pId, sId, '+', "class='AddLink'") + '</td></tr></table>';
}

// Shows the text before a script in the page's language; the page already comes translated.
function lConvPrev(id, count) {
}

function setScroll(x) {
    window.scrollTo(x, 0);
}

function levelCounter() {
    return document.getElementById('LevelCounter');
}

function moveLevel(level, fromPrefix, toPrefix) {
    for (var k = 0; document.getElementById('Level' + level + fromPrefix + k); k++) {
        var from = document.getElementById('Level' + level + fromPrefix + k), to = document.getElementById('Level' + level + toPrefix + k);
        if (to) {
            to.innerHTML = from.innerHTML;
            from.innerHTML = '';
        }
    }
}

function ExpandLevel(count) {
    var max = parseInt(document.getElementById('MaxLevelLimit').value, 10);
    for (var i = 0; i < count && parseInt(levelCounter().value, 10) < max; i++) {
        var level = parseInt(levelCounter().value, 10) + 1;
        moveLevel(level, 'Div', 'ChildTable');
        levelCounter().value = level;
    }
}

function CollapseLevel(count) {
    for (var i = 0; i < count && parseInt(levelCounter().value, 10) > 1; i++) {
        var level = parseInt(levelCounter().value, 10);
        moveLevel(level, 'ChildTable', 'Div');
        levelCounter().value = level - 1;
    }
}
